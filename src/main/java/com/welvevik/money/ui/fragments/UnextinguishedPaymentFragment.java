/*
 * Shows a count from the overdue-reminder query, run against the end of the month that is current
 * when the activity is created. onActivityCreated computes the month bounds before it starts the
 * loader, because onCreateLoader reads dateRange. onLoadFinished takes the first column of the
 * first row as the count and picks the red background for any non-zero value. Clicks on the count
 * and on its button both go to one PeriodClickListener. The PeriodListener callback is held weakly
 * in a package-visible field.
 */
package com.welvevik.money.ui.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvevik.money.R;
import com.welvevik.money.db.PaymentsTable;
import com.welvevik.money.helpers.AppLog;
import com.welvevik.money.helpers.CursorUtils;
import com.welvevik.money.helpers.QueryParams;
import com.welvevik.money.helpers.UiUtils;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;

public class UnextinguishedPaymentFragment extends BaseFragment implements
		LoaderManager.LoaderCallbacks<Cursor> {

	private TextView countView;

	WeakReference callbackRef;

	/**
	 * Bounds of the current month; only the end bound feeds the query.
	 */
	Pair<Date, Date> dateRange;

	public static UnextinguishedPaymentFragment newInstance(final PeriodListener callback) {
		UnextinguishedPaymentFragment fragment = new UnextinguishedPaymentFragment();

		fragment.setCallback(callback);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.unextinguished_payments_fragment, container, false);

		countView = (TextView) view.findViewById(R.id.unextinguished_payments_count);
		View button = view.findViewById(R.id.btn_unextinguished_payments);

		PeriodClickListener clickListener = new PeriodClickListener(this);
		countView.setOnClickListener(clickListener);
		button.setOnClickListener(clickListener);

		return view;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader loader = null;
		try {
			// dateRange must be set before the loader starts; onActivityCreated does this before
			// initLoader.
			QueryParams query = PaymentsTable
					.buildOverdueReminderQuery(dateRange.second);

			loader = CursorUtils.cursorLoader(getActivity(), query);
		} catch (Exception e) {
			AppLog.logException(AppLog.FLAG_DATABASE, e);
		}

		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// The count stays 0 for a null or empty cursor.
		int count = 0;
		if (data != null && data.getCount() > 0) {
			if (data.moveToFirst()) {
				count = data.getInt(0);
			}
		}

		countView.setText(Integer.toString(count));
		// A count of 0 keeps the normal selector, and any other value switches to the red one.
		countView.setBackgroundResource(count == 0 ? R.drawable.btn_left_selector
				: R.drawable.btn_left_red_selector);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		dateRange = UiUtils.getMonthBounds(Calendar.getInstance().getTime());

		initLoader(0, null, this);
	}

	public void setCallback(final PeriodListener callback) {
		callbackRef = new WeakReference(callback);
	}
}
