/*
 * Receives the date a month view reports as selected, in milliseconds.
 */
package com.welvevik.money.ui.widget;

public interface OnDateSelectListener {
	public void onDateSelected(long date);
}
