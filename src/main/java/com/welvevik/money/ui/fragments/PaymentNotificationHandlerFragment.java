/*
 * Shows the number of overdue reminders up to the current day in a counter. The counter turns red
 * once the reminder time has passed, and the count and time are also passed to a listener. Loader
 * 0 is created in onActivityCreated and restarted on each onResume, so the day bound is recomputed
 * whenever the fragment returns to the foreground. The first cursor row is read as column 0 for
 * the count and column 1 for a time in milliseconds.
 */
package com.welvevik.money.ui.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvevik.money.R;
import com.welvevik.money.db.PaymentsTable;
import com.welvevik.money.helpers.AppLog;
import com.welvevik.money.helpers.CursorUtils;
import com.welvevik.money.helpers.UiUtils;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;

public class PaymentNotificationHandlerFragment extends BaseFragment implements android.support.v4.app.LoaderManager.LoaderCallbacks<Cursor> {
	private TextView countView;

	/**
	 * Weak, so get() can return null and bindCount checks for that before calling.
	 */
	private WeakReference listenerRef;

	public static PaymentNotificationHandlerFragment newInstance(ItemSelectListener listener) {
		PaymentNotificationHandlerFragment f = new PaymentNotificationHandlerFragment();
		f.setListener(listener);
		return f;
	}

	private void setListener(ItemSelectListener listener) {
		listenerRef = new WeakReference(listener);
	}

	@Override
	public void onResume() {
		super.onResume();
		restartLoader(0, null, this);
	}

	@Override
	public android.support.v4.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
		android.support.v4.content.CursorLoader loader = null;
		try {
			Calendar calendar = Calendar.getInstance();
			// Only the second element of the day bounds is used, as the cutoff for the overdue
			// query.
			Pair dateRange = UiUtils.getDayBounds(calendar.getTime());

			loader = CursorUtils.cursorLoader(getActivity(), PaymentsTable.buildOverdueReminderQuery((Date) dateRange.second));
		} catch (Exception e) {
			AppLog.logException(AppLog.FLAG_DATABASE, e);
		}
		// Null when the query cannot be built; the exception is logged.
		return loader;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.payment_notification_count_fragment, container, false);

		countView = (TextView) view.findViewById(R.id.payment_notification_count);

		return view;
	}

	/**
	 * Nothing to release here, because bindCount copies its values out of the cursor and keeps no
	 * reference to it.
	 */
	@Override
	public void onLoaderReset(android.support.v4.content.Loader<Cursor> loader) {
	}

	/**
	 * A null or empty cursor leaves count 0 and millis 0. For example, a row (3, t) with t earlier
	 * than now shows "3" on the red background, while millis 0 always gives the normal background.
	 */
	public void bindCount(android.support.v4.content.Loader<Cursor> loader, Cursor data) {
		int count = 0;
		long millis = 0L;
		if (data != null && data.getCount() > 0) {
			if (data.moveToFirst()) {
				count = data.getInt(0);
				millis = data.getLong(1);
			}
		}

		countView.setText(Integer.toString(count));

		// highlight the counter once the reminder time has passed
		if (millis != 0L && Calendar.getInstance().getTimeInMillis() > millis) {
			countView.setBackgroundResource(R.drawable.counter_bg_red);
		} else {
			countView.setBackgroundResource(R.drawable.counter_bg);
		}

		// The listener is notified on every load, including when the count is zero.
		if (listenerRef != null) {
			ItemSelectListener listener = (ItemSelectListener) listenerRef.get();
			if (listener != null) {
				listener.onItemSelected(count, millis);
			}
		}
	}

	@Override
	public void onLoadFinished(android.support.v4.content.Loader<Cursor> loader, Cursor data) {
		bindCount(loader, data);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initLoader(0, null, this);
	}
}
