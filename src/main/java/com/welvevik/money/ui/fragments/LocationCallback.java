package com.welvevik.money.ui.fragments;

import android.location.Location;

/**
 * Callbacks from the payment details screen to its host.
 */
public interface LocationCallback {
	void onAmountChanged();

	void onCategoryChanged();

	void onLocationChanged(Location location);

	void onPaymentSaved();
}
