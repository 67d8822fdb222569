package com.welvevik.money.ui.fragments;

/**
 * Refreshes the payment date text and shows the reminder date only when it differs from the
 * payment date.
 */
class PaymentDetailsRefresher implements Runnable 
{
	final PaymentDateListener holder;
	
	PaymentDetailsRefresher(PaymentDateListener holder)
	{
		this.holder = holder;
	}
	
	@Override
	public void run() {
		holder.fragment.updateDateText();

		if (holder.fragment.paymentData.getReminderDate() != null && !holder.fragment.paymentData.getDate()
				.equals(holder.fragment.paymentData.getReminderDate())) {
			holder.fragment.reminderText
					.setText(holder.fragment.dateFormat.format(holder.fragment.paymentData.getReminderDate()));
		} else {
			// Clearing the text hides a reminder that is missing or matches the payment date.
			holder.fragment.reminderText.setText(null);
		}
	}
}
