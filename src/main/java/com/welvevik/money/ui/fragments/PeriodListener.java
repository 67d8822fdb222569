/*
 * Callback receiving a selected period as a from date and a to date.
 */
package com.welvevik.money.ui.fragments;

import java.util.Date;

public interface PeriodListener {
	void onPeriodSelected(Date from, Date to);
}
