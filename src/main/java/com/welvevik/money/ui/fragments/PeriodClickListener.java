/*
 * On click, reports the fragment's current date range to its period listener, passing the pair's
 * first date as from and its second as to. Nothing happens when the callback reference is unset or
 * its target is gone.
 */
package com.welvevik.money.ui.fragments;

import android.view.View;

import java.util.Date;

class PeriodClickListener implements View.OnClickListener {
	final UnextinguishedPaymentFragment fragment;

	PeriodClickListener(UnextinguishedPaymentFragment unextinguishedPaymentFragment) {
		this.fragment = unextinguishedPaymentFragment;
	}

	public void onClick(View v) {
		if (this.fragment.callbackRef != null) {
			PeriodListener listener = (PeriodListener) this.fragment.callbackRef.get();
			if (listener != null) {
				listener.onPeriodSelected((Date) this.fragment.dateRange.first, (Date) this.fragment.dateRange.second);
			}
		}
	}
}
