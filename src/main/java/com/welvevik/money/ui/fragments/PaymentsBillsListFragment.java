/*
 * Lists payments of type argument 2 over a date range, with an optional unextinguished mode that
 * changes both the adapter and the query. The factory methods pack the mode, the range and a
 * missed-payment count and time into arguments. readArguments unpacks them, turns the total off
 * and shows the missed-payments badge. The list base class calls createAdapter and getItemsQuery,
 * and setUnextinguished swaps both by rebuilding the adapter and restarting the items loader. The
 * missed-payments header is looked up in onCreateView, and badge and label updates do nothing
 * while it is null.
 */
package com.welvevik.money.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvevik.money.R;
import com.welvevik.money.db.PaymentsTable;
import com.welvevik.money.ui.adapter.ExpenseCursorAdapter;
import com.welvevik.money.ui.adapter.PaymentCursorAdapter;
import com.welvevik.money.helpers.DateFormats;
import com.welvevik.money.helpers.QueryParams;

import java.util.Calendar;
import java.util.Date;

public class PaymentsBillsListFragment extends AbstractPaymentListFragment {

	protected static final String currentAndUnextinguishedKey = "extra.current_and_unextinguished";
	protected static final String countKey = "extra.count";
	protected static final String timeKey = "extra.time";

	private boolean mUnextinguished;
	private View mMissedPaymentsView;

	public static PaymentsBillsListFragment newInstance(final ResultListener callback,
			boolean unextinguished, Date startDate, Date endDate) {
		// A count and time of -1 mean no badge, because showMissedPayments ignores a count of -1.
		return newInstance(callback, unextinguished, startDate, endDate, -1, -1);
	}

	public static PaymentsBillsListFragment newInstance(final ResultListener callback,
			boolean unextinguished, Date startDate, Date endDate, int count, long time) {
		PaymentsBillsListFragment fragment = new PaymentsBillsListFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_PAYMENT_TYPE, 2);
		args.putBoolean(currentAndUnextinguishedKey, unextinguished);
		args.putSerializable(ARG_START_DATE, startDate);
		args.putSerializable(ARG_END_DATE, endDate);
		args.putInt(countKey, count);
		args.putLong(timeKey, time);

		fragment.setArguments(args);
		fragment.setListener(callback);
		return fragment;
	}

	@Override
	protected ExpenseCursorAdapter createAdapter() {
		ExpenseCursorAdapter adapter;
		if (mUnextinguished) {
			// Only in unextinguished mode does the adapter get the range start, both as millis and
			// as formatted date-time text.
			adapter = new PaymentCursorAdapter(getActivity(), startDate.getTime(),
					DateFormats.formatDateTime(startDate));
		} else {
			adapter = new PaymentCursorAdapter(getActivity());
		}
		return adapter;
	}

	@Override
	protected QueryParams getItemsQuery() {
		// The flag is passed through so the table builds the matching date-range query for the
		// current mode.
		return PaymentsTable.buildDateRangeQuery(startDate, endDate,
				mUnextinguished);
	}

	@Override
	protected QueryParams getTotalQuery() {
		// There is no total query, which matches readArguments setting totalEnabled to false.
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		mMissedPaymentsView = view.findViewById(R.id.missed_payments);
		return view;
	}

	public void showMissedPayments(int count, long time) {
		// A count of -1 is the no-badge value from the short newInstance. A null header means the
		// view is not built yet, so the call does nothing.
		if (count != -1 && mMissedPaymentsView != null) {
			mMissedPaymentsView.setVisibility(View.VISIBLE);
			TextView counterView = (TextView) mMissedPaymentsView
					.findViewById(R.id.payment_notification_count);
			counterView.setText(Integer.toString(count));

			// The badge turns red only when time is non-zero and already past. For example, a time
			// of 0 or a future instant keeps the normal background.
			if (time != 0 && Calendar.getInstance().getTimeInMillis() > time) {
				counterView.setBackgroundResource(R.drawable.counter_bg_red);
			} else {
				counterView.setBackgroundResource(R.drawable.counter_bg);
			}
		}
	}

	@Override
	public void setDateRange(Date startDate, Date endDate) {
		super.setDateRange(startDate, endDate);

		// In unextinguished mode the label holds the fixed text set by setUnextinguished, so the
		// range start is not written over it.
		if (mMissedPaymentsView != null && !mUnextinguished) {
			TextView dateView = (TextView) mMissedPaymentsView.findViewById(R.id.date_text);
			dateView.setText(DateFormats.formatLongDate(startDate));
		}
	}

	@Override
	protected void readArguments(final Bundle bundle) {
		super.readArguments(bundle);

		totalEnabled = false;
		mUnextinguished = getArguments().getBoolean(currentAndUnextinguishedKey);

		// Both factories always store these keys, so a caller that asked for no badge sends -1
		// here.
		showMissedPayments(getArguments().getInt(countKey), getArguments().getLong(timeKey));
	}

	public void setUnextinguished(boolean unextinguished) {
		// This returns early when the mode is unchanged or the list view does not exist yet. In
		// the second case the new flag is not stored either.
		if (mUnextinguished == unextinguished || listView == null) {
			return;
		}

		mUnextinguished = unextinguished;
		// The adapter depends on mUnextinguished, so it is rebuilt and reattached after the flag
		// changes, and the items are loaded into it again.
		adapter = createAdapter();
		listView.setAdapter(adapter);
		restartLoader(ITEMS_LOADER_ID, null, this);

		// Unextinguished mode shows the counter with a fixed label. The other mode hides the
		// counter and leaves the label to setDateRange.
		if (mMissedPaymentsView != null) {
			TextView counterView = (TextView) mMissedPaymentsView
					.findViewById(R.id.payment_notification_count);
			TextView dateView = (TextView) mMissedPaymentsView.findViewById(R.id.date_text);

			if (mUnextinguished) {
				counterView.setVisibility(View.VISIBLE);
				dateView.setText(R.string.label_unextinguished_payments);
			} else {
				counterView.setVisibility(View.GONE);
			}
		}
	}
}
