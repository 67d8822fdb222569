/*
 * Fills in defaults for a payment in the background, then shows them. It keeps an existing payment
 * date or sets the current time, derives a reminder date from it, and picks the default category
 * for the payment type and the default currency, storing each with its name or code. On the main
 * thread it refreshes the date, reminder, category and currency labels, and only then asks the
 * fragment for a location.
 */
package com.welvevik.money.ui.fragments;

import android.os.AsyncTask;

import com.welvevik.money.AppPreferences;
import com.welvevik.money.db.CategoryTable;
import com.welvevik.money.db.CurrencyTable;
import com.welvevik.money.helpers.Constants;

import java.util.Calendar;
import java.util.Date;

class DateInitTask extends AsyncTask<Void, Void, Void> {
	final PaymentDetailsFragment fragment;

	DateInitTask(PaymentDetailsFragment details) {
		this.fragment = details;
	}

	protected Void initDates(Void... dummy) {
		Calendar cal = Calendar.getInstance();
		if (this.fragment.paymentData.getPaymentDate() != null) {
			cal.setTime(this.fragment.paymentData.getPaymentDate());
		} else {
			this.fragment.paymentData.setPaymentDate(cal.getTime());
		}
		Date today = Calendar.getInstance().getTime();
		// three days before the payment date, but not earlier than now
		long beginTime = cal.getTimeInMillis() - Constants.THREE_DAYS_MILLIS;
		long todayTime = today.getTime();
		// For example, a payment ten days ahead gets a reminder seven days ahead, while a payment
		// due tomorrow gets a reminder of now, because its three-day offset would fall in the
		// past.
		if (beginTime < todayTime) {
			beginTime = todayTime;
		}
		cal.setTimeInMillis(beginTime);
		this.fragment.paymentData.setReminderDate(cal.getTime());
		long categoryId;
		// Types 0 and 2 take the default expense category and type 1 the default income one. Any
		// other type leaves the category fields untouched.
		switch (this.fragment.paymentData.getType()) {
			case 0:
			case 2:
				categoryId = AppPreferences.getDefaultExpenseCategory();
				this.fragment.paymentData.setCategoryId(categoryId);
				this.fragment.paymentData.setCategoryName(CategoryTable.getNameById(categoryId));
				break;
			case 1:
				categoryId = AppPreferences.getDefaultIncomeCategory();
				this.fragment.paymentData.setCategoryId(categoryId);
				this.fragment.paymentData.setCategoryName(CategoryTable.getNameById(categoryId));
				break;
		}
		long currencyId = AppPreferences.getDefaultCurrency();
		this.fragment.paymentData.setCurrencyId(currencyId);
		this.fragment.paymentData.setCurrencyCode(CurrencyTable.getCodeById(currencyId));
		return null;
	}

	protected void updateDateViews(Void dummy) {
		this.fragment.updateDateText();
		// The reminder label is set only when the reminder differs from the payment date;
		// otherwise it keeps whatever text it had.
		if (!this.fragment.paymentData.getPaymentDate().equals(this.fragment.paymentData.getReminderDate())) {
			this.fragment.reminderText.setText(this.fragment.dateFormat.format(this.fragment.paymentData.getReminderDate()));
		}
		this.fragment.categoryText.setText(this.fragment.paymentData.getCategoryName());
		this.fragment.currencyText.setText(this.fragment.paymentData.getCurrencyCode());
		this.fragment.requestLocation();
	}

	@Override
	protected Void doInBackground(Void... params) {
		return initDates(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		updateDateViews(result);
	}
}
