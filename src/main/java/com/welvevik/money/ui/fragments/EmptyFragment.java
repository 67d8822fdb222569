/*
 * Shows a fixed placeholder layout and keeps no state, arguments or listener; onCreateView
 * inflates tablet_empty_fragment without attaching it to the container.
 */
package com.welvevik.money.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvevik.money.R;

public class EmptyFragment extends BaseFragment {

    public static EmptyFragment newInstance() {
        return new EmptyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tablet_empty_fragment, container, false);
    }
}
