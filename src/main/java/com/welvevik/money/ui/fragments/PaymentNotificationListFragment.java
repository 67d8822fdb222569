/*
 * Lists overdue payments up to the current day, with no total. It reuses
 * AbstractPaymentListFragment and turns off its total part. The item loader is restarted on each
 * onResume, so the day bound in getItemsQuery is recomputed.
 */
package com.welvevik.money.ui.fragments;

import android.os.Bundle;
import android.util.Pair;

import com.welvevik.money.db.PaymentsTable;
import com.welvevik.money.helpers.QueryParams;
import com.welvevik.money.helpers.UiUtils;
import com.welvevik.money.ui.adapter.ExpenseCursorAdapter;
import com.welvevik.money.ui.adapter.PaymentCursorAdapter;

import java.util.Calendar;
import java.util.Date;

public class PaymentNotificationListFragment extends AbstractPaymentListFragment {
	public static PaymentNotificationListFragment newInstance(ResultListener listener) {
		PaymentNotificationListFragment f = new PaymentNotificationListFragment();
		f.setListener(listener);

		return f;
	}

	@Override
	public void onResume() {
		super.onResume();
		restartLoader(ITEMS_LOADER_ID, null, this);
	}

	@Override
	protected ExpenseCursorAdapter createAdapter() {
		PaymentCursorAdapter adapter = new PaymentCursorAdapter(getActivity());
		// The reference date is fixed when the adapter is created; the restart in onResume does
		// not update it.
		adapter.setReferenceDate(Calendar.getInstance().getTime());
		return adapter;
	}

	@Override
	protected QueryParams getItemsQuery() {
		Calendar calendar = Calendar.getInstance();
		Pair dateRange = UiUtils.getDayBounds(calendar.getTime());
		return PaymentsTable.buildOverdueQuery((Date) dateRange.second);
	}

	@Override
	protected QueryParams getTotalQuery() {
		// No total query exists for this list, matching totalEnabled being cleared in
		// readArguments.
		return null;
	}

	@Override
	protected void readArguments(Bundle args) {
		super.readArguments(args);
		// Set after super.readArguments so that it overrides whatever the superclass read.
		totalEnabled = false;
	}
}
