package com.welvevik.money.ui.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Moves focus to the next PIN field (or the OK button) once a digit is typed.
 */
class PinFocusWatcher implements TextWatcher {
	final SecurityFragment fragment;
	final View nextView;

	PinFocusWatcher(SecurityFragment securityFragment, View nextView) {
		this.fragment = securityFragment;
		this.nextView = nextView;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		// Clearing a field leaves the focus where it is.
		if (s.length() > 0) {
			this.nextView.requestFocus();
		}
	}
}
