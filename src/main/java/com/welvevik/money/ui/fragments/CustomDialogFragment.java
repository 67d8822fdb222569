/*
 * Shows a confirmation dialog with a title, a message and up to two buttons. newInstance packs the
 * four strings into a Bundle handed to setArguments and keeps the ConfirmListener only through a
 * weak reference. onCreateView reads the strings back through getArguments(). Both buttons share
 * one DialogButtonListener built on this fragment. onDetach clears the weak reference, so a press
 * after detaching finds no listener.
 */
package com.welvevik.money.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.FixedDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welvevik.money.R;

import java.lang.ref.WeakReference;

public class CustomDialogFragment extends FixedDialogFragment {

    private static final String titleKey = "com.welvevik.money.ui.fragments.PARAM_TITLE";
    private static final String textKey = "com.welvevik.money.ui.fragments.PARAM_TEXT";
    private static final String positiveButtonKey = "com.welvevik.money.ui.fragments.PARAM_POSITIVE_BUTTON";
    private static final String negativeButtonKey = "com.welvevik.money.ui.fragments.PARAM_NEGATIVE_BUTTON";

    TextView title;
    TextView text;
    Button positiveButton;
    Button negativeButton;
    /**
     * Points at the ConfirmListener given to newInstance until onDetach, and is null after it.
     */
    WeakReference listener;

    public static CustomDialogFragment newInstance(ConfirmListener listener, String title, String description,
                                                   String positiveBtn, String negativeBtn) {
        CustomDialogFragment fragment = new CustomDialogFragment();

        Bundle args = new Bundle();
        args.putString(titleKey, title);
        args.putString(textKey, description);
        args.putString(positiveButtonKey, positiveBtn);
        args.putString(negativeButtonKey, negativeBtn);

        fragment.setListener(listener);
        fragment.setArguments(args);

        return fragment;
    }

    private void setListener(ConfirmListener listener) {
        this.listener = new WeakReference(listener);
    }

    @Override
    public void onDetach() {
        // The check covers a detach with no listener set. Clearing the reference and then dropping
        // the field both make any later lookup see no listener.
        if (listener != null) {
            listener.clear();
        }
        listener = null;

        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_custom, container, false);

        text = (TextView) view.findViewById(R.id.text);
        title = (TextView) view.findViewById(R.id.title);
        positiveButton = (Button) view.findViewById(R.id.positiveButton);
        negativeButton = (Button) view.findViewById(R.id.negativeButton);

        Bundle args = getArguments();

        text.setText(args.getString(textKey));
        title.setText(args.getString(titleKey));

        DialogButtonListener buttonListener = new DialogButtonListener(this);
        // A null label hides its button entirely, so passing null for negativeBtn gives a
        // single-button dialog. A non-null label keeps the button visible and attaches the shared
        // listener.
        String negativeBtn = args.getString(negativeButtonKey);
        if (negativeBtn == null) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setText(negativeBtn);
            negativeButton.setOnClickListener(buttonListener);
        }

        // The same rule holds for the positive button; with both labels null the dialog has no
        // buttons.
        String positiveBtn = args.getString(positiveButtonKey);
        if (positiveBtn == null) {
            positiveButton.setVisibility(View.GONE);
        } else {
            positiveButton.setText(positiveBtn);
            positiveButton.setOnClickListener(buttonListener);
        }

        return view;
    }
}
