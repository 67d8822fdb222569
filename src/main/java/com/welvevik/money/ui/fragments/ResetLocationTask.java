package com.welvevik.money.ui.fragments;

import com.welvevik.money.R;

/**
 * Posted task that shows on the location button that the payment has no location.
 */
class ResetLocationTask implements Runnable {
	final PaymentDetailsFragment fragment;

	ResetLocationTask(PaymentDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.locationButton.setText(R.string.no_location);
	}
}
