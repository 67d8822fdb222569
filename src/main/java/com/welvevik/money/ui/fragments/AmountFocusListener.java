package com.welvevik.money.ui.fragments;

import android.view.View;

/**
 * Hides the soft keyboard when the amount field loses the focus.
 */
class AmountFocusListener implements View.OnFocusChangeListener {
	final PaymentDetailsFragment fragment;

	AmountFocusListener(PaymentDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// The input manager exists only once the fragment's activity has been created.
		if (!hasFocus && fragment.inputMethodManager != null) {
			fragment.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
