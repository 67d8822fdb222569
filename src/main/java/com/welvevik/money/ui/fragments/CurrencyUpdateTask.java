/*
 * Sets a chosen currency on the payment being edited. The id and its looked-up code are written in
 * the background, and the code is shown in the currency label once the task finishes on the main
 * thread.
 */
package com.welvevik.money.ui.fragments;

import android.os.AsyncTask;

import com.welvevik.money.db.CurrencyTable;

class CurrencyUpdateTask extends AsyncTask<Long, Void, Void> {
	final PaymentDetailsFragment fragment;

	CurrencyUpdateTask(PaymentDetailsFragment details) {
		this.fragment = details;
	}

	protected Void updateCurrency(Long... id) {
		// Only the first id is read, so execute must be given at least one.
		long currencyId = id[0];
		this.fragment.paymentData.setCurrencyId(currencyId);
		this.fragment.paymentData.setCurrencyCode(CurrencyTable.getCodeById(currencyId));
		return null;
	}

	protected void updateCurrencyLabel(Void dummy) {
		this.fragment.currencyText.setText(this.fragment.paymentData.getCurrencyCode());
	}

	@Override
	protected Void doInBackground(Long... params) {
		return updateCurrency(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		updateCurrencyLabel(result);
	}
}
