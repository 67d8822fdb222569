/*
 * Lists the payments of one type in one category over a date range, plugging into
 * AbstractPaymentListFragment through its adapter and query hooks. newInstance stores the category
 * id in the arguments, and readArguments loads it after the superclass reads the shared ones. Both
 * the item query and the total query filter by type, category and dates.
 */
package com.welvevik.money.ui.fragments;

import android.os.Bundle;

import com.welvevik.money.R;
import com.welvevik.money.TheApplication;
import com.welvevik.money.db.PaymentsTable;
import com.welvevik.money.helpers.QueryParams;
import com.welvevik.money.ui.adapter.ExpenseCursorAdapter;

import java.util.Date;

public class PaymentInCategoryListFragment extends AbstractPaymentListFragment {
	protected static final String EXTRA_CATEGORY_ID = "extra.category_id";

	private long categoryId;

	public static PaymentInCategoryListFragment newInstance(ResultListener listener, long categoryId, int paymentType,
			Date startDate, Date endDate, boolean showTotal) {
		PaymentInCategoryListFragment f = new PaymentInCategoryListFragment();

		Bundle b = new Bundle();
		b.putLong(EXTRA_CATEGORY_ID, categoryId);
		b.putInt(ARG_PAYMENT_TYPE, paymentType);
		b.putSerializable(ARG_START_DATE, startDate);
		b.putSerializable(ARG_END_DATE, endDate);
		b.putBoolean(ARG_SHOW_TOTAL, showTotal);
		f.setArguments(b);

		f.setListener(listener);
		return f;
	}

	@Override
	protected ExpenseCursorAdapter createAdapter() {
		// Unlike a plain ExpenseCursorAdapter, this adapter also receives the fragment, and the
		// row layout depends on the tablet flag.
		return new CategoryPaymentAdapter(this, getActivity(),
				TheApplication.isTablet ? R.layout.tablet_payment_in_category_item : R.layout.payment_in_category_item);
	}

	@Override
	protected QueryParams getItemsQuery() {
		return PaymentsTable.buildPaymentsQuery(paymentType, categoryId, startDate, endDate);
	}

	@Override
	protected QueryParams getTotalQuery() {
		return PaymentsTable.buildTotalAmountQuery(paymentType, categoryId, startDate, endDate);
	}

	@Override
	protected void readArguments(Bundle args) {
		// The superclass runs first so the shared fields are filled; the category id is then taken
		// from the same arguments.
		super.readArguments(args);

		categoryId = getArguments().getLong(EXTRA_CATEGORY_ID);
	}
}
