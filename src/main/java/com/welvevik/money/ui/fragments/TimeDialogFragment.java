/*
 * Shows a 24-hour time picker preset from a time of day given in milliseconds, and passes the
 * result to a TimeSetListener built with this fragment. The TimeChangeListener callback is kept in
 * a package-visible weak reference that is cleared and nulled on destroy.
 */
package com.welvevik.money.ui.fragments;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.FixedDialogFragment;

import com.welvevik.money.helpers.UiUtils;

import java.lang.ref.WeakReference;

public class TimeDialogFragment extends FixedDialogFragment {

	// *********************************************************************
	// Argument Names
	private static final String millisOfDayKey = "com.welvevik.money.ui.fragments.PARAM_MILLIS_OF_DAY";

	WeakReference callbackRef;

	private TimePickerDialog.OnTimeSetListener timeSetListener = new TimeSetListener(this);

	public static TimeDialogFragment newInstance(final TimeChangeListener callback, int millisOfDay) {
		TimeDialogFragment fragment = new TimeDialogFragment();

		Bundle args = new Bundle();
		// The value is stored as a boxed Integer, so the getInt call in onCreateDialog reads it
		// back.
		args.putSerializable(millisOfDayKey, millisOfDay);

		fragment.setCallback(callback);
		fragment.setArguments(args);
		return fragment;
	}

	private void setCallback(final TimeChangeListener callback) {
		callbackRef = new WeakReference(callback);
	}

	@Override
	public void onDestroy() {
		// The callback is dropped so this fragment holds no reference to it after it is destroyed.
		if (callbackRef != null) {
			callbackRef.clear();
		}
		callbackRef = null;

		super.onDestroy();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		int millisOfDay = getArguments().getInt(millisOfDayKey);

		int hours = UiUtils.millisToHours(millisOfDay);
		int mins = UiUtils.millisToMinutes(millisOfDay);

		// The last argument, true, selects the 24-hour view.
		return new TimePickerDialog(getActivity(), timeSetListener, hours, mins, true);
	}
}
