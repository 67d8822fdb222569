package com.welvevik.money.ui.fragments;

import java.util.Date;

/**
 * Receives the date picked in a DateDialogFragment.
 */
public interface DateChangeListener {
	void onDateSelected(Date date);
}
