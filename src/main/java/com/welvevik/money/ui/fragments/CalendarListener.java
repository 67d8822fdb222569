package com.welvevik.money.ui.fragments;

import android.text.format.Time;

/**
 * Told by PaymentCalendarFragment when the shown month changes and when a day is tapped.
 */
public interface CalendarListener {
	void onSelectedTimeChanged(Time time);

	void onDayClicked(Time time);
}
