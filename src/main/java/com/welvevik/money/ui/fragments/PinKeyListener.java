package com.welvevik.money.ui.fragments;

import android.view.KeyEvent;
import android.view.View;

/**
 * Moves focus to a given view when the delete key is released.
 */
class PinKeyListener implements View.OnKeyListener {
	final SecurityFragment fragment;
	final View view;

	PinKeyListener(SecurityFragment securityFragment, View view) {
		this.fragment = securityFragment;
		this.view = view;
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// on release of the delete key move focus to the given view
		if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP && this.view != null) {
			this.view.requestFocus();
		}
		// Returning false lets the key event continue to other handlers.
		return false;
	}
}
