/*
 * Loads one stored payment by the id already in the fragment's payment data and fills the edit
 * form from it. The background step queries that row, replaces the payment data from the cursor
 * and records whether a location is stored. The main-thread step then copies note, amount, dates,
 * category, currency, location, photo and completion state into the views it reads from that data.
 */
package com.welvevik.money.ui.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.welvevik.money.TheApplication;
import com.welvevik.money.db.PaymentsTable;
import com.welvevik.money.model.Payment;
import com.welvevik.money.helpers.AppLog;
import com.welvevik.money.helpers.Constants;
import com.welvevik.money.helpers.CursorUtils;
import com.welvevik.money.helpers.QueryParams;

import java.util.Date;

class PaymentLoadTask extends AsyncTask<Void, Void, Boolean> {
	final PaymentDetailsFragment fragment;

	PaymentLoadTask(PaymentDetailsFragment details) {
		this.fragment = details;
	}
	//加载PayMent
	protected Boolean loadPayment(Void... dummy) {
		boolean result = false;
		Cursor c = null;
		try {

			// The payment id must be set before the task runs, because the query is built for that
			// single row.
			QueryParams query = PaymentsTable.buildItemQuery(this.fragment.paymentData.getId());

			c = CursorUtils.query(TheApplication.getAppContext(), query);  ///查询数据库
			// When no row matches, the payment data and hasLocation keep their earlier values, yet
			// the result is still true.
			if (c != null && c.getCount() > 0 && c.moveToFirst()) {
				this.fragment.paymentData = Payment.fillFromCursor(this.fragment.paymentData, c);
				// A latitude or longitude of -181 counts as no stored location.
				this.fragment.hasLocation = (this.fragment.paymentData.getLatitude() == Constants.UNKNOWN_CODE
						|| this.fragment.paymentData.getLongitude() == Constants.UNKNOWN_CODE) ? false : true;

			}
			// The result is false only when the query or the row read throws. The exception is
			// logged, and the cursor is still closed in finally.
			result = true;
		} catch (Exception e) {
			AppLog.logException(AppLog.FLAG_DATABASE, e);
		} finally {
			CursorUtils.closeCursor(c);
		}
		return result;
	}
	//显示Payment
	protected void showPayment(Boolean success) {
		if (this.fragment.hasLocation) {
		}
		this.fragment.commentEdit.setText(this.fragment.paymentData.getNote());
		this.fragment.amountEdit.setText(String.valueOf(this.fragment.paymentData.getAmountCurrency()));
		this.fragment.updateDateText();
		Date reminderDate = this.fragment.paymentData.getReminderDate();
		// A missing reminder, or one equal to the payment date, clears the label instead of
		// showing a date.
		this.fragment.reminderText.setText(
				reminderDate == null || reminderDate.equals(this.fragment.paymentData.getPaymentDate()) ? null : this.fragment.dateFormat.format(reminderDate));
		this.fragment.categoryText.setText(this.fragment.paymentData.getCategoryName());
		this.fragment.currencyText.setText(this.fragment.paymentData.getCurrencyCode());
		this.fragment.onLocationSet(this.fragment.paymentData.getLatitude(), this.fragment.paymentData.getLongitude());
		// The stored photo string is parsed to a uri and kept on the fragment, so a later save
		// writes it back, and then the image is processed.
		if (!TextUtils.isEmpty(this.fragment.paymentData.getPhoto())) {
			this.fragment.imageUri = Uri.parse(this.fragment.paymentData.getPhoto());
			this.fragment.processImage(this.fragment.imageUri);
		}
		this.fragment.completeCheckBox.setChecked(this.fragment.paymentData.isComplete());
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return loadPayment(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showPayment(result);
	}
}
