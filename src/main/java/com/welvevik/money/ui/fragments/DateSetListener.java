/*
 * Stores the date picked in the payment details fragment as its reminder date. It then posts a
 * DateTextUpdater to the reminder text view's queue so the displayed text is refreshed.
 */
package com.welvevik.money.ui.fragments;

import com.welvevik.money.helpers.AppLog;

import java.util.Date;

class DateSetListener implements DateChangeListener {

	final PaymentDetailsFragment fragment;

	DateSetListener(PaymentDetailsFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public void onDateSelected(Date date) {
		AppLog.logTrace(AppLog.FLAG_UI);

		fragment.paymentData.setReminderDate(date);

		fragment.reminderText.post(new DateTextUpdater(this));
	}
}
