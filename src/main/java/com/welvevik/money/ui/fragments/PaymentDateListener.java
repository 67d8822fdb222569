package com.welvevik.money.ui.fragments;

import com.welvevik.money.helpers.AppLog;

import java.util.Date;

/**
 * Takes the date picked for the payment, moves the reminder to three days before it (but not
 * earlier than now) and refreshes the date and reminder labels.
 */
class PaymentDateListener implements DateChangeListener {

	final PaymentDetailsFragment fragment;

	PaymentDateListener(PaymentDetailsFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public void onDateSelected(Date date) {
		AppLog.logTrace(AppLog.FLAG_UI);

		fragment.paymentData.setDate(date);
		fragment.paymentData.setReminderDate(new Date(fragment.minDateFor(date)));

		fragment.dateText.post(new PaymentDetailsRefresher(this));
	}
}
