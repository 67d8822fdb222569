/*
 * Shows per-category sums from the payments table for a date range as a pie chart, a legend list
 * and a total amount line. onActivityCreated reads the dates from the arguments, and if either one
 * is missing the loader falls back to the current month's bounds. setDateRange replaces the dates
 * and restarts that loader. onLoadFinished turns each row's percent into a chart fraction, adds
 * the main-currency amounts into the total, and hands the cursor to the legend adapter. On phones
 * the chart and total are list headers, on tablets they sit in a separate pane, and
 * applyOrientation arranges the pane and list side by side or stacked.
 */
package com.welvevik.money.ui.fragments;

import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.SpannableString;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvevik.money.AppPreferences;
import com.welvevik.money.R;
import com.welvevik.money.TheApplication;
import com.welvevik.money.db.CurrencyTable;
import com.welvevik.money.db.PaymentsTable;
import com.welvevik.money.ui.adapter.PieLegendAdapter;
import com.welvevik.money.ui.widget.PieChartView;
import com.welvevik.money.helpers.AppLog;
import com.welvevik.money.helpers.CursorUtils;
import com.welvevik.money.helpers.QueryParams;
import com.welvevik.money.helpers.UiUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PieChartStatisticsFragment extends BaseFragment implements
		LoaderManager.LoaderCallbacks<Cursor> {

	protected static final String startDateKey = "com.welvevik.money.ui.fragments.ARG_START_DATE";
	protected static final String endDateKey = "com.welvevik.money.ui.fragments.ARG_END_DATE";

	/**
	 * Weak reference to the RefreshListener passed to newInstance.
	 */
	private WeakReference callbackRef;

	private View pieLayout;
	private TextView totalAmountView;
	private ListView listView;
	private LinearLayout baseLayout;
	private PieLegendAdapter adapter;

	private PieChartView pieChartView;

	private View listContainer;

	private View emptyView;

	private Date startDate;

	private Date endDate;

	private float total;

	public static PieChartStatisticsFragment newInstance(final RefreshListener callback,
			Date startDate, Date endDate) {
		PieChartStatisticsFragment fragment = new PieChartStatisticsFragment();
		fragment.setCallback(callback);

		Bundle args = new Bundle();
		// Null dates are left out of the arguments, and onCreateLoader then substitutes the
		// current month.
		if (startDate != null) {
			args.putSerializable(startDateKey, startDate);
		}
		if (endDate != null) {
			args.putSerializable(endDateKey, endDate);
		}

		fragment.setArguments(args);

		return fragment;
	}

	private void setCallback(final RefreshListener callback) {
		callbackRef = new WeakReference(callback);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		int layout = R.layout.pie_chart_statistics_fragment;
		if (TheApplication.isTablet) {
			layout = R.layout.tablet_pie_chart_statistics_fragment;
		}

		View view = inflater.inflate(layout, container, false);

		listView = (ListView) view.findViewById(R.id.pie_chart_list);
		emptyView = view.findViewById(R.id.empty_view);

		// Inflated without a parent so it can be attached below either as a list header or as a
		// pane child.
		View header = inflater.inflate(R.layout.pie_chart, null);
		pieChartView = (PieChartView) header.findViewById(R.id.pie_chart);

		totalAmountView = (TextView) inflater.inflate(R.layout.pie_chart_total_amount_item, null);

		pieLayout = view.findViewById(R.id.pie_layout);
		listView.setItemsCanFocus(false);

		// On tablets the chart sits beside the list instead of being a list header
		if (TheApplication.isTablet) {
			((LinearLayout) pieLayout).addView(header);
			((LinearLayout) pieLayout).addView(totalAmountView);
		} else {
			// The headers are added before setAdapter is called, as older ListView versions
			// require.
			listView.addHeaderView(header);
			listView.addHeaderView(totalAmountView);
		}

		adapter = new PieLegendAdapter(getActivity());
		listView.setAdapter(adapter);

		baseLayout = (LinearLayout) view.findViewById(R.id.base_layout);
		// This is the same view as listView, found by the same id and kept as a plain View for
		// layout parameter changes.
		listContainer = view.findViewById(R.id.pie_chart_list);

		return view;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader loader = null;

		try {
			// If either bound is missing, both are replaced with the current month's bounds, and
			// the fields keep them for later reloads.
			if (startDate == null || endDate == null) {
				Pair<Date, Date> bounds = UiUtils.getMonthBounds(Calendar.getInstance().getTime());
				startDate = bounds.first;
				endDate = bounds.second;
			}
			QueryParams query = PaymentsTable.buildCategorySumQuery(0, startDate, endDate);

			loader = CursorUtils.cursorLoader(getActivity(), query);
		} catch (Exception e) {
			AppLog.logException(AppLog.FLAG_DATABASE, e);
		}

		return loader;
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// A null cursor leaves the chart, legend and total as they were.
		if (data != null) {
			int count = data.getCount();
			// The total is reset on each delivery so that repeated loads do not add onto the
			// previous sum.
			total = 0;
			ArrayList<Float> fractions = new ArrayList<Float>();
			if (count > 0) {
				emptyView.setVisibility(View.INVISIBLE);

				// a loader may deliver the same cursor again, already read to its end
				data.moveToPosition(-1);
				while (data.moveToNext()) {
					// Each row's percent is scaled for the chart; for example, 25 becomes 0.25.
					fractions.add(PaymentsTable.getPercent(data) / 100f);
					total += PaymentsTable.getSumAmountMain(data);
				}
			} else {
				emptyView.setVisibility(View.VISIBLE);
			}

			SpannableString formattedTotal = null;
			// A total of zero or below leaves the text null, which blanks the total line.
			if (total > 0) {
				formattedTotal = UiUtils.formatMoneyWithCurrency(total, CurrencyTable
						.getCodeById(AppPreferences.getDefaultCurrency()));
			}
			totalAmountView.setText(formattedTotal);

			adapter.changeCursor(data);
			pieChartView.setData(fractions);
		}
	}

	public void setDateRange(Date startDate, Date endDate) {
		AppLog.logTrace(AppLog.FLAG_UI);
		this.startDate = startDate;
		this.endDate = endDate;

		// Restarting discards the current loader's data, and onCreateLoader builds a new query
		// from the updated fields.
		restartLoader(0, null, this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		startDate = (Date) getArguments().getSerializable(startDateKey);
		endDate = (Date) getArguments().getSerializable(endDateKey);

		// If a loader with id 0 already exists, initLoader reuses it; otherwise it calls
		// onCreateLoader.
		initLoader(0, null, this);

		applyOrientation(getResources().getConfiguration().orientation);
	}

	public void applyOrientation(int orientation) {
		// This does nothing when the inflated layout has no base_layout view.
		if (baseLayout != null) {
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				baseLayout.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pieLayout
						.getLayoutParams();
				// In landscape the pane and list both get zero width and full height, and portrait
				// swaps the two dimensions.
				params.width = 0;
				params.height = LinearLayout.LayoutParams.MATCH_PARENT;
				pieLayout.setLayoutParams(params);

				params = (LinearLayout.LayoutParams) listContainer.getLayoutParams();
				params.width = 0;
				params.height = LinearLayout.LayoutParams.MATCH_PARENT;
				listContainer.setLayoutParams(params);
			} else {
				baseLayout.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pieLayout
						.getLayoutParams();
				params.width = LinearLayout.LayoutParams.MATCH_PARENT;
				params.height = 0;
				pieLayout.setLayoutParams(params);

				params = (LinearLayout.LayoutParams) listContainer.getLayoutParams();
				params.width = LinearLayout.LayoutParams.MATCH_PARENT;
				params.height = 0;
				listContainer.setLayoutParams(params);
			}
		}
	}
}
