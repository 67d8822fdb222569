/*
 * On click, computes a conversion rate from the two amount fields, passes it to the rate listener
 * and closes the dialog.
 */
package com.welvevik.money.ui.fragments;

import android.view.View;

class RateClickListener implements View.OnClickListener {
	final CurrencyConversionFragment fragment;

	RateClickListener(CurrencyConversionFragment currencyConversionFragment) {
		this.fragment = currencyConversionFragment;
	}

	public void onClick(View view) {
		RateListener callback = (RateListener) this.fragment.listener.get();
		if (callback != null) {
			// Empty or non-numeric text throws NumberFormatException, which is swallowed, so the
			// dialog stays open.
			try {
				float leftRate = Float.parseFloat(this.fragment.mainCurrencyEdit.getText().toString());
				float rightRate = Float.parseFloat(this.fragment.conversionCurrencyEdit.getText().toString());
				// A zero amount gives no rate; the dialog stays open as for text that is no number.
				if (leftRate == 0 || rightRate == 0) {
					return;
				}
				// The rate is the conversion amount per main amount; for example, main 2 and
				// conversion 5 give 2.5.
				this.fragment.conversionRate = rightRate / leftRate;
				callback.onRateChanged(this.fragment.conversionRate);
				this.fragment.dismiss();
			} catch (NumberFormatException e) {
			}
		}
	}
}
