/*
 * Shows spending totals for today, this week and this month, plus an overall balance. It starts
 * four loaders: ids 0 to 2 run a sum query over day, week or month bounds taken at creation time,
 * and id 3 runs the balance query. Every loader is built through CursorUtils.wrappedQuery with
 * currencyHook. bindLoaderData routes each result by id to its text view, and the balance result
 * also hides the loading indicator. applyOrientation lays the three summary items out in a row or
 * a column.
 */
package com.welvevik.money.ui.fragments;

import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.welvevik.money.R;
import com.welvevik.money.TheApplication;
import com.welvevik.money.db.PaymentsTable;
import com.welvevik.money.helpers.AppLog;
import com.welvevik.money.helpers.CursorUtils;
import com.welvevik.money.helpers.GuardedCursorLoader;
import com.welvevik.money.helpers.LoadHook;
import com.welvevik.money.helpers.QueryParams;
import com.welvevik.money.helpers.UiUtils;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;

public class PaymentSummaryFragment extends BaseFragment implements android.support.v4.app.LoaderManager.LoaderCallbacks<Cursor> {
	/**
	 * These values double as loader ids, and LOADER_BALANCE is given a separate value, 3, so it
	 * cannot collide with them.
	 */
	private static final int TYPE_TODAY = 0;
	private static final int TYPE_WEEK = 1;
	private static final int TYPE_MONTH = 2;

	private static final int LOADER_BALANCE = 3;

	private TextView todayTotal;
	private TextView weekTotal;
	private TextView monthTotal;
	/**
	 * Read by both formatters: formatAmount replaces null with an empty string, while
	 * formatBalance passes it unchanged.
	 */
	String currencySymbol;
	TextView balanceText;
	View balanceTab;
	View summaryTab;
	View summaryItem;
	FrameLayout tabHolder;

	private View todayItem;
	private View weekItem;
	private View monthItem;
	private View loadingView;

	private LinearLayout baseLayout;

	WeakReference listenerRef;
	/**
	 * This same hook is passed to every loader that onCreateLoader builds.
	 */
	private LoadHook currencyHook = new PaymentSummarySyncCallback(this);

	private SpannableString formatAmount(float amount) {
		AppLog.logDebug(AppLog.FLAG_UI, "amount = " + amount);

		// Negative sums are clamped, so -12.5 is shown as 0.
		amount = (amount > 0)? amount : 0;
		return UiUtils.formatMoneyWithCurrency(amount, (currencySymbol != null) ? currencySymbol : "");
	}

	/**
	 * Reads the sum from the first row; a null or empty cursor gives 0, which formatAmount then
	 * formats.
	 */
	private SpannableString formatCount(Cursor data) {
		float amount = 0;
		if (data != null && data.getCount() > 0) {
			if (data.moveToFirst()) {
				amount = PaymentsTable.getSumAmountMain(data);
			}
		}

		return formatAmount(amount);
	}

	/**
	 * Unlike formatAmount, this does not clamp the value, so a negative balance reaches the
	 * formatter as it is.
	 */
	private SpannableString formatBalance(Cursor data) {
		float amount = 0;
		if (data != null && data.getCount() > 0) {
			if (data.moveToFirst()) {
				amount = PaymentsTable.getAmount(data);
			}
		}

		AppLog.logDebug(AppLog.FLAG_UI, "amount = " + amount);
		return UiUtils.formatMoneyWithCurrency(amount, currencySymbol);
	}

	public static PaymentSummaryFragment newInstance(SummaryItemListener listener) {
		PaymentSummaryFragment f = new PaymentSummaryFragment();
		f.setListener(listener);
		return f;
	}

	private void setListener(SummaryItemListener listener) {
		listenerRef = new WeakReference(listener);
	}

	@Override
	public android.support.v4.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
		AppLog.logTrace(AppLog.FLAG_UI);
		try {
			QueryParams params = null;
			// The balance query takes no dates; every other id gets period bounds, and an unknown
			// id falls back to the current day.
			if (id == LOADER_BALANCE) {
				params = PaymentsTable.buildBalanceQuery();
			} else {
				// The bounds are taken from the current time when the loader is created. Because
				// initLoader reuses an existing loader, the periods stay as first computed until a
				// loader is recreated.
				Calendar calendar = Calendar.getInstance();
				Pair dateRange = null;
				switch (id) {
				case TYPE_WEEK:
					dateRange = UiUtils.getWeekBounds(calendar.getTime());
					break;
				case TYPE_MONTH:
					dateRange = UiUtils.getMonthBounds(calendar.getTime());
					break;
				default:
					dateRange = UiUtils.getDayBounds(calendar.getTime());
					break;
				}
				params = PaymentsTable.buildSumAmountQuery(0, (Date) dateRange.first, (Date) dateRange.second);
			}

			GuardedCursorLoader loader = CursorUtils.wrappedQuery(getActivity(), params, currencyHook, null);
			AppLog.logDebug(AppLog.FLAG_UI, "loader = " + loader);
			return loader;
		} catch (Exception e) {
			AppLog.logException(AppLog.FLAG_DATABASE, e);
		}
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(
				TheApplication.isTablet ? R.layout.tablet_payment_summary_fragment : R.layout.payment_summary_fragment, container,
				false);

		// A single listener serves the three period items and the two tabs.
		SummaryTabClickListener clickListener = new SummaryTabClickListener(this);

		todayItem = view.findViewById(R.id.payment_summary_today_item);
		todayItem.setOnClickListener(clickListener);

		weekItem = view.findViewById(R.id.payment_summary_week_item);
		weekItem.setOnClickListener(clickListener);

		monthItem = view.findViewById(R.id.payment_summary_month_item);
		monthItem.setOnClickListener(clickListener);

		loadingView = view.findViewById(R.id.loading);

		todayTotal = (TextView) view.findViewById(R.id.today_total);
		// Placeholder text shown until the matching loader delivers its total.
		todayTotal.setText(R.string.label_calculating);

		weekTotal = (TextView) view.findViewById(R.id.week_total);
		weekTotal.setText(R.string.label_calculating);

		monthTotal = (TextView) view.findViewById(R.id.month_total);
		monthTotal.setText(R.string.label_calculating);

		tabHolder = (FrameLayout) view.findViewById(R.id.tab_holder);
		balanceTab = view.findViewById(R.id.balance_tab);
		summaryTab = view.findViewById(R.id.payment_summary_tab);

		balanceText = (TextView) view.findViewById(R.id.balance_item);
		summaryItem = view.findViewById(R.id.payment_summary_item);

		baseLayout = (LinearLayout) view.findViewById(R.id.base_layout);

		// The balance and summary tabs may be absent from the inflated layout, hence the null
		// checks.
		if (balanceTab != null) {
			balanceTab.setOnClickListener(clickListener);
		}
		if (summaryTab != null) {
			summaryTab.setOnClickListener(clickListener);
		}

		return view;
	}

	@Override
	public void onLoaderReset(android.support.v4.content.Loader<Cursor> loader) {
		AppLog.logTrace(AppLog.FLAG_UI);
	}

	public void bindLoaderData(android.support.v4.content.Loader<Cursor> loader, Cursor data) {
		AppLog.logTrace(AppLog.FLAG_UI);
		switch (loader.getId()) {
		case TYPE_TODAY:
			todayTotal.setText(formatCount(data));
			break;
		case TYPE_WEEK:
			weekTotal.setText(formatCount(data));
			break;
		case TYPE_MONTH:
			monthTotal.setText(formatCount(data));
			break;
		case LOADER_BALANCE:
			balanceText.setText(formatBalance(data));
			// The loading view may be absent; it is hidden when the balance arrives, whatever the
			// state of the three period loaders.
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
			break;
		}
	}

	@Override
	public void onLoadFinished(android.support.v4.content.Loader<Cursor> loader, Cursor data) {
		bindLoaderData(loader, data);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initLoader(TYPE_TODAY, null, this);
		initLoader(TYPE_WEEK, null, this);
		initLoader(TYPE_MONTH, null, this);

		initLoader(LOADER_BALANCE, null, this);

		// Runs after onCreateView, so the item views it resizes already exist.
		applyOrientation(getResources().getConfiguration().orientation);
	}

	/**
	 * Does nothing when the layout has no base_layout. Landscape sets each item's width to 0 in a
	 * horizontal row, while portrait stacks them vertically at the main_screen_btn_width
	 * dimension.
	 */
	public void applyOrientation(int orientation) {
		if (baseLayout != null) {
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				baseLayout.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams params = (LayoutParams) todayItem.getLayoutParams();
				params.width = 0;
				todayItem.setLayoutParams(params);

				params = (LayoutParams) weekItem.getLayoutParams();
				params.width = 0;
				weekItem.setLayoutParams(params);

				params = (LayoutParams) monthItem.getLayoutParams();
				params.width = 0;
				monthItem.setLayoutParams(params);

			} else {
				baseLayout.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams params = (LayoutParams) todayItem.getLayoutParams();

				params.width = (int) TheApplication.getAppContext().getResources().getDimension(R.dimen.main_screen_btn_width);
				todayItem.setLayoutParams(params);

				params = (LayoutParams) weekItem.getLayoutParams();
				params.width = (int) TheApplication.getAppContext().getResources().getDimension(R.dimen.main_screen_btn_width);
				weekItem.setLayoutParams(params);

				params = (LayoutParams) monthItem.getLayoutParams();
				params.width = (int) TheApplication.getAppContext().getResources().getDimension(R.dimen.main_screen_btn_width);
				monthItem.setLayoutParams(params);
			}
		}
	}
}
