/*
 * Callbacks for picking the today, week or month summary item.
 */
package com.welvevik.money.ui.fragments;

public interface SummaryItemListener {
	void onMonth();

	void onToday();

	void onWeek();
}
