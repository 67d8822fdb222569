/*
 * Load hook for the payment summary that, when run, sets the fragment's currency symbol to the
 * code of the default currency. isAllowed always returns false.
 */
package com.welvevik.money.ui.fragments;

import com.welvevik.money.AppPreferences;
import com.welvevik.money.db.CurrencyTable;
import com.welvevik.money.helpers.LoadHook;

class PaymentSummarySyncCallback implements LoadHook {
	final PaymentSummaryFragment fragment;

	PaymentSummarySyncCallback(PaymentSummaryFragment paymentSummaryFragment) {
		this.fragment = paymentSummaryFragment;
	}

	public boolean isAllowed() {
		return false;
	}

	public void runHook() {
		this.fragment.currencySymbol = CurrencyTable.getCodeById(AppPreferences.getDefaultCurrency());
	}
}
