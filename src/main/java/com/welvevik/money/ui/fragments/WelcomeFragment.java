/*
 * Shows the welcome dialog, whose currency button gets a WelcomeClickListener bound to this
 * fragment. markWelcomeSeen closes the dialog. The WelcomeListener callback is held in a
 * package-visible weak reference.
 */
package com.welvevik.money.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.FixedDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvevik.money.R;

import java.lang.ref.WeakReference;

public class WelcomeFragment extends FixedDialogFragment {

	WeakReference callbackRef;

	public static WelcomeFragment newInstance(final WelcomeListener callback) {
		WelcomeFragment fragment = new WelcomeFragment();

		// The no-title style set here is replaced in onCreate, which sets a frameless Holo Light
		// style.
		fragment.setStyle(STYLE_NO_TITLE, 0);

		fragment.setCallback(callback);
		return fragment;
	}

	private void setCallback(final WelcomeListener callback) {
		callbackRef = new WeakReference(callback);
	}

	/**
	 * The welcome has done its job once its button is pressed: it closes.
	 */
	void markWelcomeSeen() {
		dismiss();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.welcome_fragment, container, false);

		view.findViewById(R.id.btn_currency).setOnClickListener(new WelcomeClickListener(this));

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
	}
}
