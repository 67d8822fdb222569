/*
 * Runs the tablet home screen. A dashboard on the left picks a mode: summary, expenses, incomes,
 * calendar or charts. Each mode rebuilds the two fragment slots, the action-bar items and the
 * timeframe controls. Date state is kept in startDate, endDate and dateRange, and list and chart
 * builders read dateRange, so updateDateRange or updateTimeframeLabel must run before them. In
 * portrait, picking a category slides the root panel left by the dashboard width through an
 * ObjectAnimator that drives setRootPanelLeft and setColumnt2Width; Back or Up slides it back.
 * Orientation changes arrive in onConfigurationChanged, which resizes the dashboard and lays out
 * the slots again.
 */
package com.welvevik.money.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.app.ActionBar;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welvevik.money.R;
import com.welvevik.money.TheApplication;
import com.welvevik.money.helpers.AppLog;
import com.welvevik.money.helpers.DateFormats;
import com.welvevik.money.helpers.UiUtils;
import com.welvevik.money.ui.fragments.BarChartStatisticsFragment;
import com.welvevik.money.ui.fragments.CalendarListener;
import com.welvevik.money.ui.fragments.CategorySelectListener;
import com.welvevik.money.ui.fragments.DashboardFragment;
import com.welvevik.money.ui.fragments.DateChangeListener;
import com.welvevik.money.ui.fragments.DateDialogFragment;
import com.welvevik.money.ui.fragments.EmptyFragment;
import com.welvevik.money.ui.fragments.ItemSelectListener;
import com.welvevik.money.ui.fragments.PaymentCalendarFragment;
import com.welvevik.money.ui.fragments.PaymentGroupedByCategoryListFragment;
import com.welvevik.money.ui.fragments.PaymentInCategoryListFragment;
import com.welvevik.money.ui.fragments.PaymentListFragment;
import com.welvevik.money.ui.fragments.PaymentNotificationHandlerFragment;
import com.welvevik.money.ui.fragments.PaymentSummaryFragment;
import com.welvevik.money.ui.fragments.PaymentsBillsListFragment;
import com.welvevik.money.ui.fragments.PieChartStatisticsFragment;
import com.welvevik.money.ui.fragments.RefreshCallback;
import com.welvevik.money.ui.fragments.RefreshListener;
import com.welvevik.money.ui.fragments.ResultListener;
import com.welvevik.money.ui.fragments.SummaryActionsListener;
import com.welvevik.money.ui.fragments.SummaryItemListener;

import java.util.Calendar;
import java.util.Date;

/**
 * Receives callbacks from the dashboard, list, calendar, summary and date-dialog fragments, most
 * of which are created with this passed to newInstance.
 */
public class HomeActivityTablet extends BaseFragmentActivity implements CategorySelectListener, ItemSelectListener, SummaryItemListener,
		RefreshListener, ResultListener, RefreshCallback, SummaryActionsListener, CalendarListener {

	/**
	 * Tags let later code find the current fragment again. TAG_EXPENSES_INCOMES_FRAGMENT is shared
	 * by the grouped and the flat list, so callers check instanceof before casting.
	 */
	private static final String TAG_PIE_CHART_FRAGMENT = "TAG_PIE_CHART_FRAGMENT";
	private static final String TAG_COLUMN_CHART_FRAGMENT = "TAG_COLUMN_CHART_FRAGMENT";
	private static final String TAG_PAYMENTS_LIST_FRAGMENT = "TAG_PAYMENTS_LIST_FRAGMENT";
	private static final String TAG_PAYMENTS_CALENDAR_FRAGMENT = "TAG_PAYMENTS_CALENDAR_FRAGMENT";
	private static final String TAG_DASHBOARD_FRAGMENT = "TAG_DASHBOARD_FRAGMENT";
	private static final String TAG_EXPENSES_INCOMES_FRAGMENT = "TAG_EXPENSES_INCOMES_FRAGMENT";
	private static final String TAG_PAYMENT_SUMMARY = "TAG_PAYMENT_SUMMARY";

	private static final String TAG_DATE_DIALOG = "com.welvevik.money.ui.fragments.TAG_DATE_DIALOG";

	/**
	 * Type codes passed to the list fragments and to PaymentInCategoryListFragment.
	 */
	private static final int TYPE_EXPENSE = 0;
	private static final int TYPE_INCOME = 1;

	/**
	 * Screen modes. MODE_NONE is the summary screen.
	 */
	private static final int MODE_NONE = -1;
	static final int MODE_EXPENSES = 0;
	static final int MODE_INCOMES = 1;
	static final int MODE_CALENDAR = 2;
	static final int MODE_CHARTS = 3;

	/**
	 * Static, so the mode is shared by every instance of this activity in the process.
	 * showSummary, called from onCreate, resets it to MODE_NONE.
	 */
	static int currentMode = MODE_NONE;

	/**
	 * Decelerating curve for the 400 ms panel slide in animateRootPanel.
	 */
	private static final TimeInterpolator ANIMATION_INTERPOLATOR = new DecelerateInterpolator(2.5f);

	private ViewGroup leftPanel;
	private View rootPanel;
	private View column2;

	private TextView timeframeText;
	private View nextButton;
	private View prevButton;
	RadioGroup timeRadioGroup;

	private View.OnClickListener navClickListener = new HomeTabletTimeframeClickListener(this);

	/**
	 * True shows lists grouped by category. The sort action toggles it, and resetDate sets it back
	 * to true.
	 */
	private boolean grouped = true;
	/**
	 * True while the root panel is slid left. Only animateRootPanel changes it, and it uses the
	 * flag to skip a repeated request for the same direction.
	 */
	private boolean panelOpen;
	/**
	 * Anchor date for the timeframe. updateDateRange, updateTimeframeLabel and refreshChart treat
	 * null as now, while shiftDate does nothing on null.
	 */
	Date startDate;
	Date endDate;

	private String timeframeLabel;
	/**
	 * Bounds of the current timeframe, set by updateDateRange or updateTimeframeLabel. List and
	 * chart builders dereference it, so it must be set before they run.
	 */
	Pair<Date, Date> dateRange;

	TextView startDateView;
	TextView endDateView;

	/**
	 * Keeps a reference to the listener handed to the currently shown date dialog.
	 */
	private DateChangeListener dateDialogCallback;

	/**
	 * Dashboard item filter, -1 until onItemSelected stores one. It is read when the calendar's
	 * bills list is built and pushed to that list on each selection.
	 */
	private int filterType = -1;
	private long filterId = -1;

// modes for PERIOD of CHART
	private static final int PERIOD_MONTH = 0;
	private static final int PERIOD_CUSTOM = 1;
	/**
	 * PERIOD_MONTH charts use dateRange, and PERIOD_CUSTOM charts use startDate and endDate from
	 * the pickers.
	 */
	private int periodMode = PERIOD_MONTH;

	final void showExpensesList() {
		showPaymentsOfType(TYPE_EXPENSE);
	}

	final void showIncomesList() {
		showPaymentsOfType(TYPE_INCOME);
	}

	/**
	 * Returns the charts to month mode and recomputes the month bounds of startDate into
	 * dateRange, startDate and endDate.
	 */
	private void showPeriodMode() {
		periodMode = PERIOD_MONTH;
		updateTimeframeLabel();
	}

	/**
	 * Entering custom mode snaps startDate and endDate to the month bounds of startDate and shows
	 * both ends in the two date fields. It relies on startDate being set, which showPeriodMode in
	 * onChartsSelected guarantees.
	 */
	private void showCustomRange() {
		periodMode = PERIOD_CUSTOM;
		dateRange = UiUtils.getMonthBounds(startDate);
		startDate = dateRange.first;
		endDate = dateRange.second;
		startDateView.setText(DateFormat.format("dd MMM", startDate));
		endDateView.setText(DateFormat.format("dd MMM", endDate));
	}

	/**
	 * Removes the views of both slot containers before a mode builds new content.
	 */
	private void clearSlots() {
		((ViewGroup) findViewById(R.id.fragment_slot1)).removeAllViews();
		((ViewGroup) findViewById(R.id.fragment_slot2)).removeAllViews();
	}

	/**
	 * Builds the calendar for slot1 and the bills list for slot2 from the stored dashboard filter
	 * and dateRange. It relies on updateTimeframeLabel having set dateRange, which
	 * onCalendarSelected does just before.
	 */
	private void showCalendarAndList() {
		final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment_slot1, PaymentCalendarFragment.newInstance(this), TAG_PAYMENTS_CALENDAR_FRAGMENT);

		transaction.replace(R.id.fragment_slot2, PaymentsBillsListFragment.newInstance(this, true, dateRange.first, dateRange.second, filterType, filterId),
				TAG_PAYMENTS_LIST_FRAGMENT);
		transaction.commitAllowingStateLoss();

		findViewById(R.id.l1).setVisibility(View.VISIBLE);
		findViewById(R.id.l2).setVisibility(View.GONE);

		// Every detail screen turns on the Up arrow. onBackPressed reads this option to choose
		// between handleBack and leaving the activity, and showSummary turns it off.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	/**
	 * Clearing startDate makes the next range computation start from the current time.
	 */
	private void resetDate() {
		startDate = null;
		grouped = true;

		// Checking radio_today fires the group's change listener only if the selection actually
		// changes.
		timeRadioGroup.check(R.id.radio_today);
	}

	private void addExpense() {
		AppLog.logTrace(AppLog.FLAG_UI);
		Intent i = AppIntents.newExpenseIntent();
		// The intent helpers may return null, in which case nothing is started.
		if (i != null) {
			startActivity(i);
		}
	}

	private void addIncome() {
		AppLog.logTrace(AppLog.FLAG_UI);
		Intent i = AppIntents.newIncomeIntent();
		if (i != null) {
			startActivity(i);
		}
	}

	private void addPlannedPayment() {
		AppLog.logTrace(AppLog.FLAG_UI);
		Intent i = AppIntents.newPaymentIntent();
		if (i != null) {
			startActivity(i);
		}
	}

	/**
	 * Always builds a month label and a month range, whatever radio button is checked. The
	 * calendar and the month chart period use it.
	 */
	private void updateTimeframeLabel() {
		if (startDate == null) {
			startDate = Calendar.getInstance().getTime();
		}

		timeframeLabel = DateFormats.formatDateTime(startDate);
		dateRange = UiUtils.getMonthBounds(startDate);
		startDate = dateRange.first;
		endDate = dateRange.second;

		timeframeText.setText(timeframeLabel);
	}

	/**
	 * Hides slot2 so the chart has the whole area. In month mode the chart gets dateRange; in
	 * custom mode it gets the picker dates.
	 */
	private void showPieChart() {
		findViewById(R.id.fragment_slot2).setVisibility(View.GONE);
		PieChartStatisticsFragment pieFragment;
		if (periodMode == PERIOD_MONTH) {
			findViewById(R.id.l1).setVisibility(View.VISIBLE);
			findViewById(R.id.l2).setVisibility(View.GONE);

			pieFragment = PieChartStatisticsFragment.newInstance(this, dateRange.first, dateRange.second);
		} else {
			pieFragment = PieChartStatisticsFragment.newInstance(this, startDate, endDate);
		}

		final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment_slot1, pieFragment, TAG_PIE_CHART_FRAGMENT);
		transaction.commitAllowingStateLoss();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	/**
	 * Same as showPieChart but with the bar chart; here slot2 is hidden after the transaction
	 * instead of before.
	 */
	private void showBarChart() {
		BarChartStatisticsFragment barFragment;
		if (periodMode == PERIOD_MONTH) {
			findViewById(R.id.l1).setVisibility(View.VISIBLE);
			findViewById(R.id.l2).setVisibility(View.GONE);

			barFragment = BarChartStatisticsFragment.newInstance(this, dateRange.first, dateRange.second);
		} else {
			barFragment = BarChartStatisticsFragment.newInstance(this, startDate, endDate);
		}
		final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment_slot1, barFragment, TAG_COLUMN_CHART_FRAGMENT);
		transaction.commitAllowingStateLoss();

		findViewById(R.id.fragment_slot2).setVisibility(View.GONE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	/**
	 * Handles Back and Up. With the panel slid open, it slides the panel back, clears the grouped
	 * list's selection, passes an EmptyFragment for slot2 and recomputes slot2 visibility. With
	 * the panel closed, it returns to the summary.
	 */
	private void handleBack() {
		if (panelOpen) {
			animateRootPanel(false);

			Fragment f = getSupportFragmentManager().findFragmentByTag(TAG_EXPENSES_INCOMES_FRAGMENT);
			if (f != null && f instanceof PaymentGroupedByCategoryListFragment) {
				((PaymentGroupedByCategoryListFragment) f).clearSelection();

				final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				transaction.replace(R.id.fragment_slot2, EmptyFragment.newInstance());
				transaction.commitAllowingStateLoss();
			}

			updateSlot2Visibility(getResources().getConfiguration().orientation);
		} else {
			showSummary();
		}
	}

	/**
	 * Moves startDate by offset units of the given timeframe, then recomputes the label and range.
	 * Calendar.add clamps the day: 31 January plus one month gives the last day of February.
	 * Unknown ids step by days. Returns false and changes nothing when startDate is null. No
	 * fragment is rebuilt here.
	 */
	private boolean shiftDate(final int timeframe, final int offset) {
		boolean handled = false;
		if (startDate != null) {
			Calendar c = Calendar.getInstance();
			c.setTime(startDate);
			switch (timeframe) {
				case R.id.radio_today:
				default:
					c.add(Calendar.DAY_OF_YEAR, offset);
					break;
				case R.id.radio_week:
					c.add(Calendar.WEEK_OF_YEAR, offset);
					break;
				case R.id.radio_month:
					c.add(Calendar.MONTH, offset);
					break;
			}
			startDate = c.getTime();
			handled = true;
		}

		if (handled) {
			updateDateRange(timeframe);
		}
		return handled;
	}

	/**
	 * Does nothing if the panel is already in the requested state. ObjectAnimator resolves the
	 * property names to setRootPanelLeft and setColumnt2Width (with their getters), so renaming
	 * those methods stops the animation. Opening moves the root panel's left margin from 0 to
	 * minus the dashboard width and shows slot2 when it starts. Closing hides slot2 at once.
	 */
	private void animateRootPanel(boolean open) {
		if (panelOpen != open) {
			panelOpen = open;

			final PropertyValuesHolder[] pvh = new PropertyValuesHolder[2];
			if (open) {
				pvh[0] = PropertyValuesHolder.ofInt("RootPanelLeft", 0, -leftPanel.getWidth());
				findViewById(R.id.fragment_slot2).setVisibility(View.VISIBLE);
			} else {
				pvh[0] = PropertyValuesHolder.ofInt("RootPanelLeft", -leftPanel.getWidth(), 0);
				findViewById(R.id.fragment_slot2).setVisibility(View.GONE);
			}
			pvh[1] = PropertyValuesHolder.ofInt("Columnt2Width", column2.getWidth(), column2.getWidth() + (open ? leftPanel.getWidth() : -leftPanel.getWidth()));

			ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this, pvh).setDuration(400);
			animator.setInterpolator(ANIMATION_INTERPOLATOR);
			animator.start();
		}
	}

	/**
	 * Recomputes dateRange from the checked radio button, then builds the grouped or the flat
	 * list. Slot2 is shown in landscape when grouped, or whenever the panel is open: portrait,
	 * grouped and panel closed gives hidden. The grouped list is told whether slot2 is showing.
	 */
	private void showPaymentsOfType(int type) {
		updateDateRange(timeRadioGroup.getCheckedRadioButtonId());

		final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		boolean showSlot2 = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && grouped) || panelOpen;
		findViewById(R.id.fragment_slot2).setVisibility(showSlot2 ? View.VISIBLE : View.GONE);

		if (grouped) {
			transaction.replace(R.id.fragment_slot1,
					PaymentGroupedByCategoryListFragment.newInstance(this, type, dateRange.first, dateRange.second, showSlot2),
					TAG_EXPENSES_INCOMES_FRAGMENT);
		} else {
			transaction.replace(R.id.fragment_slot1,
					PaymentListFragment.newInstance(this, type, dateRange.first, dateRange.second, R.layout.expense_item_tablet_groups),
					TAG_EXPENSES_INCOMES_FRAGMENT);
		}

		// Slot2 starts with an EmptyFragment until a category is picked.
		transaction.replace(R.id.fragment_slot2, EmptyFragment.newInstance());

		transaction.commitAllowingStateLoss();

		findViewById(R.id.l1).setVisibility(View.VISIBLE);
		findViewById(R.id.l2).setVisibility(View.GONE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	/**
	 * Sets timeframeLabel and dateRange for the timeframe id. Week and month use those bounds of
	 * startDate; radio_today and any other id use day bounds. A null startDate is first replaced
	 * with now, and it stays set.
	 */
	final void updateDateRange(final int timeframe) {
		if (startDate == null) {
			startDate = Calendar.getInstance().getTime();
		}

		dateRange = null;
		switch (timeframe) {
			case R.id.radio_week:
				timeframeLabel = DateFormats.formatWeekRange(startDate);
				dateRange = UiUtils.getWeekBounds(startDate);
				break;
			case R.id.radio_month:
				timeframeLabel = DateFormats.formatDateTime(startDate);
				dateRange = UiUtils.getMonthBounds(startDate);
				break;
			case R.id.radio_today:
			default:
				timeframeLabel = DateFormats.formatLongDate(startDate);
				dateRange = UiUtils.getDayBounds(startDate);
				break;
		}

		timeframeText.setText(timeframeLabel);
	}

	/**
	 * In calendar mode, landscape puts a fixed-width calendar beside the list, and portrait stacks
	 * the calendar above the list. Other modes use a horizontal row with slot1 at weight 1 and no
	 * margins; slot2's weight is left unchanged. The params are changed in place and set back so
	 * the views apply them.
	 */
	private void layoutSlots(final int orientation) {
		LinearLayout slotHolder = ((LinearLayout) findViewById(R.id.slot_holder));
		View slot1 = findViewById(R.id.fragment_slot1);
		View slot2 = findViewById(R.id.fragment_slot2);
		LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) slot1.getLayoutParams();
		LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) slot2.getLayoutParams();

		if (currentMode == MODE_CALENDAR) {
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				slotHolder.setOrientation(LinearLayout.HORIZONTAL);
				lp1.width = (int) TheApplication.getAppContext().getResources().getDimension(R.dimen.calendar_width);
				lp1.weight = 0;
				lp1.height = LayoutParams.MATCH_PARENT;
				lp1.leftMargin = UiUtils.dpToPx(30);

				lp2.width = 0;
				lp2.height = LayoutParams.MATCH_PARENT;
				lp2.leftMargin = UiUtils.dpToPx(0);
				lp2.rightMargin = UiUtils.dpToPx(30);
			} else {
				slotHolder.setOrientation(LinearLayout.VERTICAL);
				lp1.width = LayoutParams.MATCH_PARENT;
				lp1.weight = 0;
				lp1.height = LayoutParams.WRAP_CONTENT;
				lp1.leftMargin = UiUtils.dpToPx(20);

				lp2.width = LayoutParams.MATCH_PARENT;
				lp2.height = 0;
				lp2.leftMargin = UiUtils.dpToPx(38);
				lp2.rightMargin = UiUtils.dpToPx(38);
			}
			lp1.rightMargin = UiUtils.dpToPx(20);

			lp1.topMargin = UiUtils.dpToPx(30);
			lp2.topMargin = UiUtils.dpToPx(30);
		} else {
			slotHolder.setOrientation(LinearLayout.HORIZONTAL);
			lp1.height = LayoutParams.MATCH_PARENT;
			lp1.width = 0;
			lp1.weight = 1;
			lp1.leftMargin = 0;
			lp1.rightMargin = 0;
			lp1.topMargin = UiUtils.dpToPx(0);

			lp2.width = 0;
			lp2.height = LayoutParams.MATCH_PARENT;
			lp2.topMargin = UiUtils.dpToPx(0);
			lp2.leftMargin = 0;
			lp2.rightMargin = 0;
		}

		slot1.setLayoutParams(lp1);
		slot2.setLayoutParams(lp2);
	}

	/**
	 * Landscape widens the dashboard to its landscape dimension, closes an open panel and
	 * recomputes slot2. Portrait narrows the dashboard. If the grouped list already has data, it
	 * posts a HomeTabletRefreshRunnable after 500 ms; otherwise it updates slot2 only in expenses
	 * or incomes mode. Either way, the summary and pie fragments are told the new orientation.
	 */
	private void onOrientationChanged(int orientation) {
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			LinearLayout.LayoutParams lp = (LayoutParams) leftPanel.getLayoutParams();
			lp.width = (int) TheApplication.getAppContext().getResources().getDimension(R.dimen.left_panel_width_land);
			leftPanel.setLayoutParams(lp);

			if (panelOpen) {
				animateRootPanel(false);
			}

			updateSlot2Visibility(orientation);
		} else {
			LinearLayout.LayoutParams lp = (LayoutParams) leftPanel.getLayoutParams();
			lp.width = (int) TheApplication.getAppContext().getResources().getDimension(R.dimen.left_panel_width_port);
			leftPanel.setLayoutParams(lp);

			Fragment f = getSupportFragmentManager().findFragmentByTag(TAG_EXPENSES_INCOMES_FRAGMENT);
			if (f != null && f instanceof PaymentGroupedByCategoryListFragment) {
				if (((PaymentGroupedByCategoryListFragment) f).hasData()) {
					leftPanel.postDelayed(new HomeTabletRefreshRunnable(this), 500);
				} else if (currentMode == MODE_EXPENSES || currentMode == MODE_INCOMES) {
					updateSlot2Visibility(orientation);
				}
			}
		}

		PaymentSummaryFragment summaryFragment = (PaymentSummaryFragment) getSupportFragmentManager().findFragmentByTag(TAG_PAYMENT_SUMMARY);
		if (summaryFragment != null) {
			summaryFragment.applyOrientation(orientation);
		}

		PieChartStatisticsFragment pieFragment = (PieChartStatisticsFragment) getSupportFragmentManager().findFragmentByTag(TAG_PIE_CHART_FRAGMENT);
		if (pieFragment != null) {
			pieFragment.applyOrientation(orientation);
		}
	}

	/**
	 * Slot2 shows when the screen is landscape and grouped, or when the panel is open, but never
	 * on the summary or charts screens. For example, landscape, grouped and MODE_CHARTS gives
	 * hidden. The grouped list then restyles to match.
	 */
	private void updateSlot2Visibility(int orientation) {
		boolean showSlot2 = (orientation == Configuration.ORIENTATION_LANDSCAPE && grouped) || panelOpen;

		if (currentMode == MODE_NONE || currentMode == MODE_CHARTS) {
			showSlot2 = false;
		}

		findViewById(R.id.fragment_slot2).setVisibility(showSlot2 ? View.VISIBLE : View.GONE);

		Fragment f = getSupportFragmentManager().findFragmentByTag(TAG_EXPENSES_INCOMES_FRAGMENT);
		if (f != null && f instanceof PaymentGroupedByCategoryListFragment) {
			((PaymentGroupedByCategoryListFragment) f).applyPanelStyle(showSlot2);
		}
	}

	/**
	 * Posted by onOrientationChanged once portrait is laid out and the grouped list has a selected
	 * category: slides the panel to the given state and recomputes slot2, as a category pick does.
	 */
	final void refresh(boolean open) {
		animateRootPanel(open);
		updateSlot2Visibility(getResources().getConfiguration().orientation);
	}

	/**
	 * Steps one timeframe unit forward; prevDate below steps one back.
	 */
	final boolean nextDate(int timeframe) {
		return shiftDate(timeframe, 1);
	}

	final boolean prevDate(int timeframe) {
		return shiftDate(timeframe, -1);
	}

	/**
	 * Opens the date dialog for the custom range start with startDate and endDate. Its result
	 * returns through HomeTabletStartDateListener.
	 */
	final void showStartDatePicker() {
		dateDialogCallback = new HomeTabletStartDateListener(this);

		final DateDialogFragment f = DateDialogFragment.newInstance(dateDialogCallback, startDate, null, endDate);
		f.show(getSupportFragmentManager(), TAG_DATE_DIALOG);
	}

	/**
	 * Falls back to the current month if either end is missing, then pushes the range to whichever
	 * chart is present, checking the pie chart first.
	 */
	final void refreshChart() {
		if (startDate == null || endDate == null) {
			Pair<Date, Date> monthBounds = UiUtils.getMonthBounds(Calendar.getInstance().getTime());
			startDate = monthBounds.first;
			endDate = monthBounds.second;
		}

		Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_PIE_CHART_FRAGMENT);
		if (fragment != null) {
			((PieChartStatisticsFragment) fragment).setDateRange(startDate, endDate);
		} else {
			fragment = getSupportFragmentManager().findFragmentByTag(TAG_COLUMN_CHART_FRAGMENT);
			if (fragment != null) {
				((BarChartStatisticsFragment) fragment).setDateRange(startDate, endDate);
			}
		}
	}

	/**
	 * Counterpart for the range end: the dialog gets endDate and startDate, and answers through
	 * HomeTabletEndDateListener.
	 */
	final void showEndDatePicker() {
		dateDialogCallback = new HomeTabletEndDateListener(this);

		final DateDialogFragment f = DateDialogFragment.newInstance(dateDialogCallback, endDate, startDate, null);
		f.show(getSupportFragmentManager(), TAG_DATE_DIALOG);
	}

	/**
	 * Add starts a new expense on the summary and expenses screens, an income on incomes and a
	 * generic payment on the calendar. In charts mode it does nothing.
	 */
	private void onAddClicked() {
		switch (currentMode) {
			case MODE_NONE:
			case MODE_EXPENSES:
				addExpense();
				break;
			case MODE_INCOMES:
				addIncome();
				break;
			case MODE_CALENDAR:
				addPlannedPayment();
				break;
			default:
				break;
		}
	}

	private void refreshDashboard() {
		DashboardFragment f = (DashboardFragment) getSupportFragmentManager().findFragmentByTag(TAG_DASHBOARD_FRAGMENT);
		if (f != null) {
			f.selectFirst();
		}
	}

	/**
	 * Shows the root screen: MODE_NONE, the summary fragment for slot1, and slot2 and the
	 * timeframe controls hidden. The menu may not exist yet when this runs from onCreate, so it is
	 * null-checked.
	 */
	private void showSummary() {
		currentMode = MODE_NONE;
		clearSlots();
		layoutSlots(getResources().getConfiguration().orientation);

		Menu menu = getMenuHolder().getMenu();
		if (menu != null) {
			menu.findItem(R.id.actionbar_sort).setVisible(false);
			menu.findItem(R.id.actionbar_add).setVisible(true);
			menu.findItem(R.id.actionbar_time).setVisible(false);
			menu.findItem(R.id.actionbar_chart).setVisible(false);
		}

		DashboardFragment f = (DashboardFragment) getSupportFragmentManager().findFragmentByTag(TAG_DASHBOARD_FRAGMENT);
		if (f != null) {
			f.clearSelection();
		}

		final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment_slot1, PaymentSummaryFragment.newInstance(this), TAG_PAYMENT_SUMMARY);

		transaction.replace(R.id.fragment_slot2, EmptyFragment.newInstance());

		transaction.commitAllowingStateLoss();

		findViewById(R.id.fragment_slot2).setVisibility(View.GONE);
		findViewById(R.id.l1).setVisibility(View.GONE);
		findViewById(R.id.l2).setVisibility(View.GONE);

		timeRadioGroup.setVisibility(View.GONE);

		// With Up turned off, onBackPressed leaves the activity from the summary.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(false);
		}
	}

	/**
	 * Stores the filter for later calendar lists and pushes it to the dashboard and to any open
	 * bills list.
	 */
	@Override
	public void onItemSelected(final int type, final long itemId) {
		filterType = type;
		filterId = itemId;

		DashboardFragment f = (DashboardFragment) getSupportFragmentManager().findFragmentByTag(TAG_DASHBOARD_FRAGMENT);
		if (f != null) {
			f.updateItem(type, itemId);
		}

		Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_PAYMENTS_LIST_FRAGMENT);
		if (fragment != null) {
			((PaymentsBillsListFragment) fragment).showMissedPayments(filterType, filterId);
		}
	}

	/**
	 * In expenses or incomes mode, builds a category list for slot2 from the current dateRange. In
	 * portrait, it also slides the panel open so slot2 is visible next to the list.
	 */
	@Override
	public void onCategorySelected(long catId) {
		if (currentMode == MODE_EXPENSES) {
			final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.fragment_slot2, PaymentInCategoryListFragment.newInstance(this, catId, TYPE_EXPENSE,
					dateRange.first, dateRange.second, false));
			transaction.commitAllowingStateLoss();
		} else if (currentMode == MODE_INCOMES) {
			final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.fragment_slot2, PaymentInCategoryListFragment.newInstance(this, catId, TYPE_INCOME,
					dateRange.first, dateRange.second, false));
			transaction.commitAllowingStateLoss();
		}

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			animateRootPanel(true);

			updateSlot2Visibility(getResources().getConfiguration().orientation);
		}
	}

	@Override
	public void onResult(long paymentId, int paymentType) {
		AppLog.logTrace(AppLog.FLAG_UI);
		Intent i = AppIntents.paymentDetailsIntent(paymentId, paymentType);
		if (i != null) {
			startActivity(i);
		}
	}

	@Override
	public void onRefresh() {
	}

	/**
	 * Time.month is zero-based like Calendar's, so the fields copy directly; the time of day stays
	 * that of now. startDate becomes the picked day, dateRange the month around it, and the bills
	 * list switches to that range with setUnextinguished(true).
	 */
	@Override
	public void onSelectedTimeChanged(Time time) {
		Calendar c = Calendar.getInstance();
		c.set(time.year, time.month, time.monthDay);
		// This label is overwritten by the one updateDateRange sets two lines later.
		timeframeText.setText(DateFormats.formatDateTime(c.getTime()));

		startDate = c.getTime();
		updateDateRange(R.id.radio_month);

		Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_PAYMENTS_LIST_FRAGMENT);
		if (fragment != null) {
			((PaymentsBillsListFragment) fragment).setUnextinguished(true);
			((PaymentsBillsListFragment) fragment).setDateRange(dateRange.first, dateRange.second);
		}
	}

	@Override
	public void onClear() {
		AppLog.logTrace(AppLog.FLAG_UI);
	}

	/**
	 * Setter the panel animation calls for each frame of column2's width.
	 */
	public void setColumnt2Width(int width) {
		final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) column2.getLayoutParams();
		lp.width = width;
		column2.setLayoutParams(lp);
	}

	/**
	 * Only the bills list changes, to the bounds of the single picked day with
	 * setUnextinguished(false). startDate, endDate and dateRange stay as they were.
	 */
	@Override
	public void onDayClicked(Time time) {
		Calendar c = Calendar.getInstance();
		c.set(time.year, time.month, time.monthDay);
		Pair<Date, Date> p = UiUtils.getDayBounds(c.getTime());

		Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_PAYMENTS_LIST_FRAGMENT);
		if (fragment != null) {
			((PaymentsBillsListFragment) fragment).setUnextinguished(false);
			((PaymentsBillsListFragment) fragment).setDateRange(p.first, p.second);
		}
	}

	public void setRootPanelLeft(int leftMargin) {
		if (rootPanel != null) {
			final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) rootPanel.getLayoutParams();
			lp.leftMargin = leftMargin;
			rootPanel.setLayoutParams(lp);
		}
	}

	/**
	 * These getters return 0 while the views are not yet looked up, which gives the animator a
	 * defined start value.
	 */
	public int getColumnt2Width() {
		return column2 == null ? 0 : ((ViewGroup.MarginLayoutParams) column2.getLayoutParams()).width;
	}

	public int getRootPanelLeft() {
		return rootPanel == null ? 0 : ((ViewGroup.MarginLayoutParams) rootPanel.getLayoutParams()).leftMargin;
	}

	/**
	 * Builds the expenses view, whose resetDate already checks today, then checks the requested
	 * timeframe and calls the dashboard's selectFirst.
	 */
	@Override
	public void onToday() {
		onExpensesSelected();
		timeRadioGroup.check(R.id.radio_today);
		refreshDashboard();
	}

	@Override
	public void onWeek() {
		onExpensesSelected();
		timeRadioGroup.check(R.id.radio_week);
		refreshDashboard();
	}

	@Override
	public void onMonth() {
		onExpensesSelected();
		timeRadioGroup.check(R.id.radio_month);
		refreshDashboard();
	}

	@Override
	public void onExpensesSelected() {
		// The mode is set first because layoutSlots and the later visibility checks read
		// currentMode.
		currentMode = MODE_EXPENSES;
		clearSlots();
		layoutSlots(getResources().getConfiguration().orientation);
		resetDate();

		Menu menu = getMenuHolder().getMenu();
		if (menu != null) {
			menu.findItem(R.id.actionbar_sort).setVisible(true);
			menu.findItem(R.id.actionbar_add).setVisible(true);
			menu.findItem(R.id.actionbar_time).setVisible(false);
			menu.findItem(R.id.actionbar_chart).setVisible(false);
		}

		timeRadioGroup.setVisibility(View.VISIBLE);
		showExpensesList();
	}

	@Override
	public void onIncomesSelected() {
		currentMode = MODE_INCOMES;
		clearSlots();
		layoutSlots(getResources().getConfiguration().orientation);
		resetDate();

		Menu menu = getMenuHolder().getMenu();
		if (menu != null) {
			menu.findItem(R.id.actionbar_sort).setVisible(true);
			menu.findItem(R.id.actionbar_add).setVisible(true);
			menu.findItem(R.id.actionbar_time).setVisible(false);
			menu.findItem(R.id.actionbar_chart).setVisible(false);
		}

		timeRadioGroup.setVisibility(View.VISIBLE);
		showIncomesList();
	}

	@Override
	public void onCalendarSelected() {
		currentMode = MODE_CALENDAR;
		clearSlots();
		layoutSlots(getResources().getConfiguration().orientation);
		// Calendar mode forces slot2 visible. updateTimeframeLabel must run before
		// showCalendarAndList so dateRange holds the current month after resetDate cleared
		// startDate.
		findViewById(R.id.fragment_slot2).setVisibility(View.VISIBLE);
		resetDate();

		Menu menu = getMenuHolder().getMenu();
		if (menu != null) {
			menu.findItem(R.id.actionbar_sort).setVisible(false);
			menu.findItem(R.id.actionbar_add).setVisible(true);
			menu.findItem(R.id.actionbar_time).setVisible(false);
			menu.findItem(R.id.actionbar_chart).setVisible(false);
		}

		timeRadioGroup.setVisibility(View.GONE);

		updateTimeframeLabel();
		showCalendarAndList();
	}

	@Override
	public void onBackPressed() {
		// Below API 11 there is no action bar, so Back always takes the default path.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if ((getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) == ActionBar.DISPLAY_HOME_AS_UP) {
				handleBack();
			} else {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}

	// ///////////////////////////////////////
	//
	// LIFECYLE
	//
	// ///////////////////////////////////////

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// The dashboard width and slot2 state are updated before the slots are laid out for the
		// new orientation.
		onOrientationChanged(newConfig.orientation);
		layoutSlots(newConfig.orientation);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Views are looked up before any builder runs, because the builders use timeRadioGroup and
		// timeframeText.
		setContentView(R.layout.tablet_home_activity);

		rootPanel = findViewById(R.id.root_panel);
		leftPanel = (ViewGroup) findViewById(R.id.dashboard_fragment);
		column2 = findViewById(R.id.column2);

		timeframeText = (TextView) findViewById(R.id.timeframe_text);
		timeRadioGroup = (RadioGroup) findViewById(R.id.radio_group_time);
		timeRadioGroup.setVisibility(View.GONE);
		// radio_today is checked before the listener is attached, so this first check does not
		// fire it.
		timeRadioGroup.check(R.id.radio_today);
		timeRadioGroup.setOnCheckedChangeListener(new HomeTabletCheckedListener(this));

		prevButton = findViewById(R.id.timeframe_prev);
		prevButton.setOnClickListener(navClickListener);

		nextButton = findViewById(R.id.timeframe_next);
		nextButton.setOnClickListener(navClickListener);

		startDateView = (TextView) findViewById(R.id.edit_startdate);
		endDateView = (TextView) findViewById(R.id.edit_enddate);

		startDateView.setOnClickListener(new HomeTabletStartDateClickListener(this));
		endDateView.setOnClickListener(new HomeTabletEndDateClickListener(this));

		final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		transaction.replace(R.id.dashboard_fragment, DashboardFragment.newInstance(this), TAG_DASHBOARD_FRAGMENT);
		transaction.replace(R.id.payment_notification_count_fragment, PaymentNotificationHandlerFragment.newInstance(this));

		transaction.commitAllowingStateLoss();

		// Sizes the dashboard for the starting orientation before the summary appears.
		onOrientationChanged(getResources().getConfiguration().orientation);

		showSummary();
	}

	// ///////////////////////////////////////
	//
	// INIT ACTIONBAR
	//
	// ///////////////////////////////////////

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_items_home_tablet, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				handleBack();
				break;
			case R.id.actionbar_add:
				onAddClicked();
				break;
			case R.id.actionbar_sort:
				// Outside expenses and incomes mode, only the flag flips, and it takes effect when
				// the next list is built.
				grouped = !grouped;
				switch (currentMode) {
					case MODE_EXPENSES:
						showExpensesList();
						break;
					case MODE_INCOMES:
						showIncomesList();
						break;
				}
				break;
			case R.id.actionbar_time:
				// Switches between month and custom chart periods, with l2's visibility recording
				// which one is active. refreshChart then pushes the new dates to the current
				// chart.
				View l2 = findViewById(R.id.l2);

				if (l2.getVisibility() == View.VISIBLE) {
					l2.setVisibility(View.GONE);
					findViewById(R.id.l1).setVisibility(View.VISIBLE);

					item.setIcon(R.drawable.ic_bar_month);
					showPeriodMode();
				} else {
					l2.setVisibility(View.VISIBLE);
					findViewById(R.id.l1).setVisibility(View.GONE);

					item.setIcon(R.drawable.ic_bar_inf);
					showCustomRange();
				}
				refreshChart();
				break;
			case R.id.actionbar_chart:
				// A present pie fragment means the pie is showing, so it switches to the bar
				// chart; otherwise it shows the pie.
				PieChartStatisticsFragment pieFragment = (PieChartStatisticsFragment) getSupportFragmentManager().findFragmentByTag(TAG_PIE_CHART_FRAGMENT);
				if (pieFragment != null) {
					showBarChart();
					item.setIcon(R.drawable.ic_bar_pie);
				} else {
					showPieChart();
					item.setIcon(R.drawable.ic_bar_line);
				}
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onChartsSelected() {
		// Charts screen: hides add and sort, resets the period to month, then shows the pie for
		// the current month. showPeriodMode sets the dates that showPieChart reads.
		currentMode = MODE_CHARTS;
		clearSlots();
		layoutSlots(getResources().getConfiguration().orientation);
		resetDate();

		Menu menu = getMenuHolder().getMenu();
		if (menu != null) {
			menu.findItem(R.id.actionbar_sort).setVisible(false);
			menu.findItem(R.id.actionbar_add).setVisible(false);
			menu.findItem(R.id.actionbar_time).setVisible(true);
			menu.findItem(R.id.actionbar_time).setIcon(R.drawable.ic_bar_month);
			menu.findItem(R.id.actionbar_chart).setVisible(true);
		}

		timeRadioGroup.setVisibility(View.GONE);
		periodMode = PERIOD_MONTH;

		showPeriodMode();
		showPieChart();
	}

}
