package com.welvevik.money.ui.fragments;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Moves focus from the first PIN field to the second once a digit is typed. SecurityFragment
 * creates it but attaches it to no field; PinFocusWatcher does this for every field.
 */
class PinWatcher implements TextWatcher {
	final SecurityFragment fragment;

	PinWatcher(SecurityFragment securityFragment) {
		this.fragment = securityFragment;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		if (s.length() > 0) {
			this.fragment.pin2.requestFocus();
		}
	}
}
