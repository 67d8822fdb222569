/*
 * Handles the previous and next timeframe buttons on the tablet home screen. A click on the view
 * with id timeframe_prev steps back, and a click on any other view steps forward. The static
 * currentMode picks the step size: expenses and incomes step by the checked radio button, while
 * calendar and charts always step by month. The activity's prevDate or nextDate moves its date
 * range first. Each branch then pushes dateRange.first and dateRange.second into whichever
 * fragment it finds by tag. A mode outside the four cases does nothing.
 */
package com.welvevik.money.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.welvevik.money.R;
import com.welvevik.money.ui.fragments.BarChartStatisticsFragment;
import com.welvevik.money.ui.fragments.EmptyFragment;
import com.welvevik.money.ui.fragments.PaymentCalendarFragment;
import com.welvevik.money.ui.fragments.PaymentGroupedByCategoryListFragment;
import com.welvevik.money.ui.fragments.PaymentListFragment;
import com.welvevik.money.ui.fragments.PaymentsBillsListFragment;
import com.welvevik.money.ui.fragments.PieChartStatisticsFragment;

class HomeTabletTimeframeClickListener implements View.OnClickListener {
    final HomeActivityTablet homeActivityTablet;

    HomeTabletTimeframeClickListener(HomeActivityTablet homeActivityTablet) {
        this.homeActivityTablet = homeActivityTablet;
    }

    @Override
    public void onClick(View view) {
        // currentMode is static, so this reads the mode most recently set on the activity class,
        // which every instance shares.
        switch (HomeActivityTablet.currentMode) {
            case HomeActivityTablet.MODE_EXPENSES:
            case HomeActivityTablet.MODE_INCOMES:
                // In the expenses and incomes modes any view other than timeframe_prev counts as next.
                if (view.getId() == R.id.timeframe_prev) {
                    this.homeActivityTablet.prevDate(this.homeActivityTablet.timeRadioGroup.getCheckedRadioButtonId());
                } else {
                    this.homeActivityTablet.nextDate(this.homeActivityTablet.timeRadioGroup.getCheckedRadioButtonId());
                }
                // The tagged fragment is expected to be the grouped list or the plain list. If it
                // is null or of any other type, the click ends with only the activity's range
                // moved.
                Fragment f = this.homeActivityTablet.getSupportFragmentManager().findFragmentByTag("TAG_EXPENSES_INCOMES_FRAGMENT");
                if (f != null) {
                    // For the grouped list, the selection is cleared before the new range is
                    // applied, and fragment_slot2 is replaced with an empty fragment.
                    // commitAllowingStateLoss lets the replacement commit even after the activity
                    // has saved its state, but that change may then be lost on restore.
                    if (f instanceof PaymentGroupedByCategoryListFragment) {
                        ((PaymentGroupedByCategoryListFragment) f).clearSelection();
                        ((PaymentGroupedByCategoryListFragment) f).setDateRange(this.homeActivityTablet.dateRange.first, this.homeActivityTablet.dateRange.second);
                        FragmentTransaction t = this.homeActivityTablet.getSupportFragmentManager().beginTransaction();
                        t.replace(R.id.fragment_slot2, EmptyFragment.newInstance());
                        t.commitAllowingStateLoss();
                        return;
                    } else if (f instanceof PaymentListFragment) {
                        ((PaymentListFragment) f).setDateRange(this.homeActivityTablet.dateRange.first, this.homeActivityTablet.dateRange.second);
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            case HomeActivityTablet.MODE_CALENDAR:
                // In the calendar mode the calendar only moves when it is present and the timeframe move
                // returns true.
                boolean monthChanged = false;
                // With no calendar fragment present, neither prevDate nor nextDate is called. The
                // range stays put and monthChanged stays false.
                Fragment calendarFragment = this.homeActivityTablet.getSupportFragmentManager().findFragmentByTag("TAG_PAYMENTS_CALENDAR_FRAGMENT");
                if (calendarFragment != null) {
                    if (view.getId() == R.id.timeframe_prev) {
                        monthChanged = this.homeActivityTablet.prevDate(R.id.radio_month);
                        // The calendar moves only when prevDate returns true; a false return
                        // leaves both the calendar and the list on their old month.
                        if (monthChanged) {
                            ((PaymentCalendarFragment) calendarFragment).previousMonth(true);
                        }
                    } else {
                        monthChanged = this.homeActivityTablet.nextDate(R.id.radio_month);
                        if (monthChanged) {
                            ((PaymentCalendarFragment) calendarFragment).nextMonth(true);
                        }
                    }
                }
                // The fragment under this tag is cast to PaymentsBillsListFragment, so the tag has
                // to hold that type. It gets the new range only after a month actually changed.
                Fragment paymentsFragment = this.homeActivityTablet.getSupportFragmentManager().findFragmentByTag("TAG_PAYMENTS_LIST_FRAGMENT");
                if (paymentsFragment != null && monthChanged) {
                    ((PaymentsBillsListFragment) paymentsFragment).setDateRange(this.homeActivityTablet.dateRange.first, this.homeActivityTablet.dateRange.second);
                    return;
                }
                return;
            case HomeActivityTablet.MODE_CHARTS:
                // The charts mode always steps by month, whatever radio button is checked.
                if (view.getId() == R.id.timeframe_prev) {
                    this.homeActivityTablet.prevDate(R.id.radio_month);
                } else {
                    this.homeActivityTablet.nextDate(R.id.radio_month);
                }
                // The pie chart is checked first. When it exists, the bar chart is not updated on
                // this click. Both lookups are cast directly, so a tag holding another fragment
                // type throws ClassCastException.
                PieChartStatisticsFragment pieFragment = (PieChartStatisticsFragment) this.homeActivityTablet.getSupportFragmentManager().findFragmentByTag("TAG_PIE_CHART_FRAGMENT");
                if (pieFragment != null) {
                    pieFragment.setDateRange(this.homeActivityTablet.dateRange.first, this.homeActivityTablet.dateRange.second);
                    return;
                }
                BarChartStatisticsFragment chartFragment = (BarChartStatisticsFragment) this.homeActivityTablet.getSupportFragmentManager().findFragmentByTag("TAG_COLUMN_CHART_FRAGMENT");
                if (chartFragment != null) {
                    chartFragment.setDateRange(this.homeActivityTablet.dateRange.first, this.homeActivityTablet.dateRange.second);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
