/*
 * Callbacks for choosing charts, expenses, calendar or incomes from the summary.
 */
package com.welvevik.money.ui.fragments;

public interface SummaryActionsListener {
	void onChartsSelected();

	void onExpensesSelected();

	void onCalendarSelected();

	void onIncomesSelected();
}
