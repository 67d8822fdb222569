/*
 * Converts the time picked in the dialog into one int and passes it to the fragment's time
 * listener, if that is still referenced.
 */
package com.welvevik.money.ui.fragments;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.welvevik.money.helpers.Constants;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
	final TimeDialogFragment fragment;

	TimeSetListener(TimeDialogFragment dialogFragment) {
		this.fragment = dialogFragment;
	}

	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		if (this.fragment.callbackRef != null) {
			TimeChangeListener callback = (TimeChangeListener) this.fragment.callbackRef.get();
			if (callback != null) {
				// For example, 14:30 gives 14 × ONE_HOUR_MILLIS + 30 × ONE_MINUTE_MILLIS, and no
				// date part is included.
				callback.onTimeChanged(hourOfDay * Constants.ONE_HOUR_MILLIS + minute * Constants.ONE_MINUTE_MILLIS);
			}
		}
	}
}
