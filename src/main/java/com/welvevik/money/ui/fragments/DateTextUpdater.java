/*
 * Refreshes the fragment's reminder label through the date listener. It shows the formatted
 * reminder date when that differs from the payment date and clears the label otherwise.
 */
package com.welvevik.money.ui.fragments;

class DateTextUpdater implements Runnable {
	final DateSetListener listener;

	DateTextUpdater(DateSetListener listener) {
		this.listener = listener;
	}

	public void run() {
		if (!this.listener.fragment.paymentData.getReminderDate().equals(this.listener.fragment.paymentData.getPaymentDate())) {
			this.listener.fragment.reminderText.setText(this.listener.fragment.dateFormat.format(this.listener.fragment.paymentData.getReminderDate()));
			return;
		}
		this.listener.fragment.reminderText.setText(null);
	}
}
