/*
 * Expenses statistics: a pie of the categories' shares or bars of the daily sums, for the current
 * month or a range picked with the two date fields. The picked dates come back through
 * StatisticsStartDateListener / StatisticsEndDateListener, whose updaters show them and call
 * updateStatistics; the two chart buttons switch between the pie and the bars, and the period
 * menu item returns to the current month.
 */
package com.welvevik.money.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateFormat;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.welvevik.money.R;
import com.welvevik.money.helpers.AppLog;
import com.welvevik.money.helpers.UiUtils;
import com.welvevik.money.ui.fragments.BarChartStatisticsFragment;
import com.welvevik.money.ui.fragments.DateChangeListener;
import com.welvevik.money.ui.fragments.DateDialogFragment;
import com.welvevik.money.ui.fragments.PieChartStatisticsFragment;
import com.welvevik.money.ui.fragments.RefreshCallback;
import com.welvevik.money.ui.fragments.RefreshListener;

import java.util.Calendar;
import java.util.Date;

public class StatisticsActivity extends BaseFragmentActivity implements RefreshListener, RefreshCallback {

    private static final String TAG_PIE_CHART_FRAGMENT = "TAG_PIE_CHART_FRAGMENT";
    private static final String TAG_COLUMN_CHART_FRAGMENT = "TAG_COLUMN_CHART_FRAGMENT";
    private static final String TAG_DATE_DIALOG = "com.welvevik.money.ui.fragments.TAG_DATE_DIALOG";
    private static final String STATE_START_DATE = "start_date";
    private static final String STATE_END_DATE = "end_date";

    Date startDate;
    Date endDate;

    TextView startDateView;
    TextView endDateView;

    /**
     * The date dialog holds its listener weakly, so the activity keeps it.
     */
    private DateChangeListener dateDialogCallback;

    /**
     * Sets the range to the current month and shows it in the two date fields.
     */
    private void showCurrentMonth() {
        Pair<Date, Date> monthBounds = UiUtils.getMonthBounds(Calendar.getInstance().getTime());
        startDate = monthBounds.first;
        endDate = monthBounds.second;
        startDateView.setText(DateFormat.format("dd MMM", startDate));
        endDateView.setText(DateFormat.format("dd MMM", endDate));
    }

    final void showStartDateDialog() {
        dateDialogCallback = new StatisticsStartDateListener(this);

        final DateDialogFragment f = DateDialogFragment.newInstance(dateDialogCallback, startDate, null, endDate);
        f.show(getSupportFragmentManager(), TAG_DATE_DIALOG);
    }

    final void showEndDateDialog() {
        dateDialogCallback = new StatisticsEndDateListener(this);

        final DateDialogFragment f = DateDialogFragment.newInstance(dateDialogCallback, endDate, startDate, null);
        f.show(getSupportFragmentManager(), TAG_DATE_DIALOG);
    }

    /**
     * Pushes the range to whichever chart is shown.
     */
    final void updateStatistics() {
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

    final void showPieChart() {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.statistics_fragment, PieChartStatisticsFragment.newInstance(this, startDate, endDate), TAG_PIE_CHART_FRAGMENT);
        transaction.commitAllowingStateLoss();
    }

    final void showBarChart() {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.statistics_fragment, BarChartStatisticsFragment.newInstance(this, startDate, endDate), TAG_COLUMN_CHART_FRAGMENT);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClear() {
        AppLog.logTrace(AppLog.FLAG_UI);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.statistics_activity);
        setTitle(R.string.label_statistics);

        startDateView = (TextView) findViewById(R.id.edit_startdate);
        endDateView = (TextView) findViewById(R.id.edit_enddate);
        startDateView.setOnClickListener(new StatisticsStartDateClickListener(this));
        endDateView.setOnClickListener(new StatisticsEndDateClickListener(this));
        findViewById(R.id.s1).setOnClickListener(new StatisticsPieChartClickListener(this));
        findViewById(R.id.s2).setOnClickListener(new StatisticsBarChartClickListener(this));

        if (savedInstanceState == null) {
            showCurrentMonth();
            showPieChart();
        } else {
            // The restored chart knows only the range it was created with, so the shown chart is
            // built again for the kept range.
            startDate = (Date) savedInstanceState.getSerializable(STATE_START_DATE);
            endDate = (Date) savedInstanceState.getSerializable(STATE_END_DATE);
            startDateView.setText(DateFormat.format("dd MMM", startDate));
            endDateView.setText(DateFormat.format("dd MMM", endDate));
            if (getSupportFragmentManager().findFragmentByTag(TAG_COLUMN_CHART_FRAGMENT) != null) {
                showBarChart();
            } else {
                showPieChart();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable(STATE_START_DATE, startDate);
        outState.putSerializable(STATE_END_DATE, endDate);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_items_stat, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.actionbar_time:
                showCurrentMonth();
                updateStatistics();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
