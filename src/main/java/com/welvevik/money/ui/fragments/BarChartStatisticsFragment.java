/*
 * Draws daily spending over a date range as an AChartEngine bar chart, with the period total below
 * it. onCreateView builds a fresh renderer, dataset and single TimeSeries, then wraps them in a
 * GraphicalView. onActivityCreated reads the dates and starts loader 0. Because the chart keeps
 * those exact objects, onLoadFinished refills the series and retunes the renderer in place, then
 * repaints. onCreateLoader falls back to the current month when a date is missing, and
 * setDateRange swaps the dates and restarts the same loader.
 */
package com.welvevik.money.ui.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvevik.money.AppPreferences;
import com.welvevik.money.R;
import com.welvevik.money.TheApplication;
import com.welvevik.money.chart.BarChartBuilder;
import com.welvevik.money.db.CurrencyTable;
import com.welvevik.money.db.PaymentsTable;
import com.welvevik.money.helpers.AppLog;
import com.welvevik.money.helpers.CursorUtils;
import com.welvevik.money.helpers.UiUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart.Type;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class BarChartStatisticsFragment extends BaseFragment implements LoaderCallbacks<Cursor> {
	/**
	 * Above this many days between start and end the bars are drawn with no gap, e.g. a 120-day
	 * range gets spacing 0.0 and a 31-day range 0.5.
	 */
	private static final int BAR_SPACING_DAY_LIMIT = 92;

	protected static final String ARG_START_DATE = "com.welvevik.money.ui.fragments.ARG_START_DATE";
	protected static final String ARG_END_DATE = "com.welvevik.money.ui.fragments.ARG_END_DATE";

	/**
	 * The one series in the dataset; onLoadFinished clears and refills it on every load.
	 */
	private TimeSeries series;
	private SimpleSeriesRenderer currentRenderer;
	/**
	 * These initial objects are replaced by initRenderer before initChart runs, so the chart is
	 * always built from the replacements.
	 */
	private XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
	private XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
	private GraphicalView chartView;
	private TextView totalView;
	private View emptyView;

	private View rootView;

	/**
	 * Reset at the start of each non-null load, then summed over every row.
	 */
	private float totalSum;

    private Date startDate;
    private Date endDate;
    /**
     * Taken from the application context when the fragment is constructed, so it works before the
     * fragment is attached.
     */
    private Resources resources = TheApplication.getAppContext().getResources();

	private WeakReference listener;

	/**
	 * Replaces the multi-renderer and the dataset, so a rebuilt view has one series and its
	 * renderer.
	 */
	private void initRenderer() {
		renderer = new XYMultipleSeriesRenderer();
		dataset = new XYMultipleSeriesDataset();
		renderer.setApplyBackgroundColor(true);
		renderer.setAxisTitleTextSize(16);
		renderer.setChartTitleTextSize(20);
		renderer.setLabelsTextSize(22);
		renderer.setShowLegend(false);
		// AChartEngine reads the margins as top, left, bottom, right.
		renderer.setMargins(new int[] { 20, 15, 15, 20 });

		TimeSeries series = new TimeSeries("");
		dataset.addSeries(series);
		this.series = series;

		SimpleSeriesRenderer seriesRenderer = new SimpleSeriesRenderer();
		renderer.addSeriesRenderer(seriesRenderer);

		renderer.setApplyBackgroundColor(true);
		renderer.setAxesColor(resources.getColor(R.color.gray_b8));
		renderer.setLabelsColor(resources.getColor(R.color.gray_80));
		renderer.setMarginsColor(resources.getColor(R.color.white));
		renderer.setBackgroundColor(resources.getColor(R.color.white));
		// The y axis starts at zero; updateBarRange keeps 0 as the lower bound when it sets the
		// full range.
		renderer.setYAxisMin(0);
		renderer.setYLabelsAlign(Paint.Align.LEFT);

		// Pan and zoom are turned off on both axes.
		renderer.setPanEnabled(false, false);
		renderer.setZoomEnabled(false, false);

		this.currentRenderer = seriesRenderer;
	}

	/**
	 * A null date is left out of the bundle, so onActivityCreated reads null and onCreateLoader
	 * falls back to the current month; the callback is stored on the instance, not in the bundle.
	 */
	public static BarChartStatisticsFragment newInstance(RefreshCallback cb, Date startDate, Date endDate) {
		BarChartStatisticsFragment fragment = new BarChartStatisticsFragment();
		fragment.setListener(cb);

		Bundle args = new Bundle();
		if (startDate != null) {
			args.putSerializable(ARG_START_DATE, startDate);
		}
		if (endDate != null) {
			args.putSerializable(ARG_END_DATE, endDate);
		}

		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * The format string is handed to BarChartBuilder for the date labels; the method is static and
	 * public, so other callers can build the same chart.
	 */
	public final static GraphicalView createChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, String format) {
		BarChartBuilder builder = new BarChartBuilder(dataset, renderer, Type.DEFAULT);
		builder.setDateFormat(format);

		return new GraphicalView(context, builder);
	}

	/**
	 * Colours the bars with a gradient from 0 to max and sets x from start to end in milliseconds
	 * and y from 0 to max; the same array is also used for the zoom and pan limits. With no rows
	 * max stays 0, so the y range is 0 to 0.
	 */
	private void updateBarRange(float max, Date start, Date end) {
		// currentRenderer is null until initRenderer has run, and then nothing here is changed.
		if (this.currentRenderer != null) {
			this.currentRenderer.setGradientEnabled(true);
			this.currentRenderer.setGradientStart(0, resources.getColor(R.color.bar_chart_gradient_start));
			this.currentRenderer.setGradientStop(max, resources.getColor(R.color.bar_chart_gradient_stop));

			double range[] = { start.getTime(), end.getTime(), 0, max };
			this.renderer.setRange(range);
			this.renderer.setZoomLimits(range);
			this.renderer.setPanLimits(range);

			this.renderer.setBarSpacing(0.5);
			// Example: a range from 1 January to 30 June is about 180 days, more than 92, so
			// spacing becomes 0.0.
			if (UiUtils.daysBetween(start.getTime(), end.getTime()) > BAR_SPACING_DAY_LIMIT) {
				this.renderer.setBarSpacing(0.0);
			} else {
				this.renderer.setBarSpacing(0.5);
			}
		}
	}

	private void setListener(RefreshCallback listener) {
		this.listener = new WeakReference(listener);
	}

	private void initChart(View view) {
		LinearLayout holder = (LinearLayout) view.findViewById(R.id.bar_chart);
		// The pattern "dd MMM" gives labels such as "05 Mar".
		this.chartView = createChartView(getActivity(), this.dataset, this.renderer, "dd MMM");

		this.renderer.setSelectableBuffer(100);
		this.chartView.addZoomListener(new ZoomChangeListener(this), true, true);
		this.chartView.addPanListener(new PanChangeListener(this));

		// The chart fills the bar_chart holder in both directions.
		holder.addView(this.chartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
	}

	@Override
	public void onResume() {
		super.onResume();

		// Redraws a chart that already exists so it shows current data after the fragment comes
		// back.
		if (this.chartView != null) {
			this.chartView.repaint();
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle data) {
		CursorLoader loader = null;
		try {
			// The month bounds are stored in the fields, so updateBarRange later uses the same
			// range the query used.
			if (startDate == null || endDate == null) {
				Pair bounds = UiUtils.getMonthBounds(Calendar.getInstance().getTime());
				startDate = (Date) bounds.first;
				endDate = (Date) bounds.second;
			}

			// The loader id is not checked; every id gets the daily summary query for the current
			// dates.
			loader = CursorUtils.cursorLoader(getActivity(), PaymentsTable.buildDailySummaryQuery(0,
					startDate, endDate));
		} catch (Exception e) {
			// On failure the error is logged and null is returned.
			AppLog.logException(AppLog.FLAG_DATABASE, e);
		}

		return loader;
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// nothing to do here
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// The series is emptied even for a null cursor; everything else below runs only when the
		// cursor is non-null.
		series.clear();

		if (cursor != null) {
			int count = cursor.getCount();

			float max = 0;
			totalSum = 0;

			List<Float> items = new ArrayList<Float>();

			// An empty result shows the empty view but still sets the range and clears the total
			// text below.
			if (count > 0) {
				emptyView.setVisibility(View.INVISIBLE);

				Calendar calendar = Calendar.getInstance();

				// a loader may deliver the same cursor again, already read to its end
				cursor.moveToPosition(-1);
				while (cursor.moveToNext()) {
					items.add(PaymentsTable.getPercent(cursor) / 100f);

					// Example: daily sums 10, 40 and 25 leave max at 40 and totalSum at 75.
					float sum = PaymentsTable.getSumAmountMain(cursor);
					totalSum += sum;
					if (sum > max) {
						max = sum;
					}

					calendar.setTimeInMillis(PaymentsTable.getPaymentDate(cursor));

					UiUtils.setStartOfDay(calendar);

					series.add(calendar.getTime(), sum);
				}
			} else {
				emptyView.setVisibility(View.VISIBLE);
			}

			// Runs on every non-null load, so the axis range always follows the current startDate
			// and endDate.
			updateBarRange(max, startDate, endDate);

			CharSequence totalText = null;
			// The total is shown only when positive, formatted with the code of the default
			// currency; otherwise null clears the text view.
			if (totalSum > 0f) {
				String currencyCode = CurrencyTable.getCodeById(AppPreferences.getDefaultCurrency());
				totalText = UiUtils.formatMoneyWithCurrency(totalSum, currencyCode);
			}

			if (chartView != null) {
				chartView.repaint();
			}

			totalView.setText(totalText);
		}
	}

	/**
	 * Null dates are allowed here; onCreateLoader then replaces them with the current month.
	 */
	public void setDateRange(Date startDate, Date endDate) {
		AppLog.logTrace(AppLog.FLAG_UI);

		this.startDate = startDate;
		this.endDate = endDate;

		restartLoader(0, null, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.bar_chart, container, false);
		rootView = v;
		totalView = (TextView) v.findViewById(R.id.total);
		emptyView = v.findViewById(R.id.empty_view);

		// Must run before initChart, which builds the view from this.dataset and this.renderer;
		// reversed, the chart would hold the field initializers' objects, which have no series.
		initRenderer();
		initChart(v);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Dates from the arguments overwrite the fields; a missing key yields null and the month
		// fallback.
		startDate = (Date) getArguments().getSerializable(ARG_START_DATE);
		endDate = (Date) getArguments().getSerializable(ARG_END_DATE);

		// The chart keeps the objects the view was built with; the loader fills them again.
		// Loader id 0 is the only loader; setDateRange restarts the same id.
		initLoader(0, null, this);
	}

}
