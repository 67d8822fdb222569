/*
 * Lists the payments of one type over a date range and shows their total, through
 * AbstractPaymentListFragment's adapter and query hooks. Callers may supply a row layout, which is
 * passed on to ExpenseCursorAdapter.
 */
package com.welvevik.money.ui.fragments;

import android.os.Bundle;

import com.welvevik.money.db.PaymentsTable;
import com.welvevik.money.helpers.QueryParams;
import com.welvevik.money.ui.adapter.ExpenseCursorAdapter;

import java.util.Date;

public class PaymentListFragment extends AbstractPaymentListFragment {
	public static PaymentListFragment newInstance(ResultListener listener, int paymentType, Date startDate, Date endDate) {
		// Passes -1 as customLayout, which reaches ExpenseCursorAdapter unchanged through
		// createAdapter.
		return newInstance(listener, paymentType, startDate, endDate, -1);
	}

	public static PaymentListFragment newInstance(ResultListener listener, int paymentType, Date startDate, Date endDate,
			int customLayout) {
		PaymentListFragment f = new PaymentListFragment();
		f.setListener(listener);

		Bundle b = new Bundle();
		b.putInt(ARG_PAYMENT_TYPE, paymentType);
		b.putSerializable(ARG_START_DATE, startDate);
		b.putSerializable(ARG_END_DATE, endDate);
		// customLayout goes in as a boxed Integer through putSerializable.
		b.putSerializable(ARG_CUSTOM_LAYOUT, customLayout);
		f.setArguments(b);

		return f;
	}

	@Override
	protected ExpenseCursorAdapter createAdapter() {
		return new ExpenseCursorAdapter(getActivity(), customLayout);
	}

	@Override
	protected QueryParams getItemsQuery() {
		return PaymentsTable.buildTypeListQuery(paymentType, startDate, endDate);
	}

	@Override
	protected QueryParams getTotalQuery() {
		return PaymentsTable.buildTotalsQuery(paymentType, startDate, endDate);
	}

	@Override
	public void setDateRange(Date start, Date end) {
		startDate = start;
		endDate = end;

		// Both loaders must restart to pick up the new range.
		restartLoader(ITEMS_LOADER_ID, null, this);
		restartLoader(TOTAL_LOADER_ID, null, this);
	}
}
