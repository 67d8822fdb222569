/*
 * Actions the payment details screen reports: currency, category or location taps, and a finished
 * save.
 */
package com.welvevik.money.ui.fragments;

import android.location.Location;

public interface PaymentDetailsCallback {
	void onCurrencyClicked();

	void onCategoryClicked();

	void onLocationClicked(Location location);

	void onPaymentSaved();
}
