/*
 * Saves the payment form in the background and tells the fragment's callback on success. It reads
 * the amount text, checks for a category and an amount, then copies location, photo, note and
 * completion from the fragment. It inserts when the id is -1 and updates otherwise, choosing the
 * table call by payment type, and also schedules or cancels reminder alarms. The callback runs on
 * the main thread only after the save path was taken.
 */
package com.welvevik.money.ui.fragments;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.welvevik.money.db.PaymentsTable;
import com.welvevik.money.helpers.AppLog;
import com.welvevik.money.helpers.Constants;
import com.welvevik.money.helpers.PaymentAlarms;

class PaymentSaveTask extends AsyncTask<Void, Void, Boolean> {
	final PaymentDetailsFragment fragment;

	PaymentSaveTask(PaymentDetailsFragment details) {
		this.fragment = details;
	}

	protected Boolean savePayment(Void... dummy) {
		boolean result = false;
		String amountString = this.fragment.amountEdit.getText().toString();
		// Empty or unparsable text leaves -1.0. For example, "12,5" throws in parseFloat and is
		// only printed, while "12.5" gives 12.5.
		float amountCurrency = -1.0f;
		if (!TextUtils.isEmpty(amountString)) {
			try {
				amountCurrency = Float.parseFloat(amountString);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		this.fragment.paymentData.setAmount(amountCurrency);
		// When the category is -1 or the amount is -1, nothing is written and the result stays
		// false; each case is only logged.
		if (this.fragment.paymentData.getCategoryId() == -1) {
			AppLog.logDebug(AppLog.FLAG_UI, "bad category");
		} else if (this.fragment.paymentData.getAmountCurrency() == -1.0f) {
			AppLog.logDebug(AppLog.FLAG_UI, "bad amount currency");
		} else {
			long id = 0;
			// Coordinates default to the unknown code and are replaced only when the fragment has
			// both its location flag and a location object.
			this.fragment.paymentData.setLatitude(Constants.UNKNOWN_CODE);
			this.fragment.paymentData.setLongitude(Constants.UNKNOWN_CODE);
			if (!(!this.fragment.hasLocation || this.fragment.location == null)) {
				this.fragment.paymentData.setLatitude((float) this.fragment.location.getLatitude());
				this.fragment.paymentData.setLongitude((float) this.fragment.location.getLongitude());
			}
			// Without a new image uri, the photo field keeps what the payment already held.
			if (this.fragment.imageUri != null) {
				this.fragment.paymentData.setPhoto(this.fragment.imageUri.toString());
			}
			this.fragment.paymentData.setNote(this.fragment.commentEdit.getText().toString());
			this.fragment.paymentData.setComplete(this.fragment.completeCheckBox.isChecked());
			// An id of -1 marks a payment not yet stored, so it is inserted; any other id is
			// updated in place.
			if (this.fragment.paymentData.getId() == -1) {
				switch (this.fragment.paymentData.getType()) {
					case 0:
						id = PaymentsTable.insertPaymentItemWithLocation(this.fragment.paymentData);
						break;
					case 1:
						id = PaymentsTable.insertPaymentItem(this.fragment.paymentData);
						break;
					case 2:
						id = PaymentsTable.insertReminderPaymentItem(this.fragment.paymentData);
						break;
				}
				// A returned id of 0 is not stored, so the payment id stays -1.
				if (id != 0) {
					this.fragment.paymentData.setId(id);
				}
				// Type 2 alarms follow completion: a completed payment has its alarms cancelled,
				// and an open one is scheduled.
				if (this.fragment.paymentData.getType() == 2) {
					if (this.fragment.paymentData.isComplete()) {
						PaymentAlarms.cancelPaymentAlarms(id);
					} else {
						PaymentAlarms.schedulePayment(this.fragment.paymentData);
					}
				}
			} else {
				switch (this.fragment.paymentData.getType()) {
					case 0:
						PaymentsTable.updatePaymentItemWithLocation(this.fragment.paymentData);
						break;
					case 1:
						PaymentsTable.updatePaymentItem(this.fragment.paymentData);
						break;
					case 2:
						PaymentsTable.updateReminderPaymentItem(this.fragment.paymentData);
						if (this.fragment.paymentData.isComplete()) {
							PaymentAlarms.cancelPaymentAlarms(this.fragment.paymentData.getId());
						} else {
							PaymentAlarms.schedulePayment(this.fragment.paymentData);
						}
						break;
				}
			}
			PaymentAlarms.schedulePayment(this.fragment.paymentData);
			result = true;
		}
		return result;
	}

	/**
	 * This runs on the main thread. A failed save, or a listener reference that is unset or
	 * cleared, calls nothing.
	 */
	protected void onPaymentSavedResult(Boolean success) {
		if (success && this.fragment.listenerRef != null) {
			PaymentDetailsCallback listener = (PaymentDetailsCallback) this.fragment.listenerRef.get();
			if (listener != null) {
				listener.onPaymentSaved();
			}
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return savePayment(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onPaymentSavedResult(result);
	}
}
