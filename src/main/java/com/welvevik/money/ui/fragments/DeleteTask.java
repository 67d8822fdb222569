package com.welvevik.money.ui.fragments;

import android.os.AsyncTask;

import com.welvevik.money.db.PaymentsTable;
import com.welvevik.money.helpers.PaymentAlarms;

/**
 * Deletes the payment with the first given id and its alarms in the background; extra ids are
 * ignored.
 */
public class DeleteTask extends AsyncTask<Long, Void, Void> {
	protected Void deleteInBackground(Long... params) {
		// With no id nothing is deleted.
		if (params.length > 0) {
			PaymentsTable.deletePayment(params[0].longValue());
			PaymentAlarms.cancelPaymentAlarms(params[0].longValue());
		}
		return null;
	}

	@Override
	protected Void doInBackground(Long... params) {
		return deleteInBackground(params);
	}
}
