package com.welvevik.money.ui.fragments;

import android.location.Location;

/**
 * Posted task that shows the current location's coordinates on the location button.
 */
class ShowLocationTask implements Runnable {
	final PaymentDetailsFragment fragment;

	ShowLocationTask(PaymentDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// The location may have been removed since the task was posted.
		Location location = fragment.location;
		if (location != null) {
			fragment.locationButton.setText(fragment.formatCoordinate(location.getLatitude()) + ", "
					+ fragment.formatCoordinate(location.getLongitude()));
		}
	}
}
