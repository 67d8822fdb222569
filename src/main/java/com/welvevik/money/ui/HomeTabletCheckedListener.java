/*
 * Handles a timeframe radio change on the tablet home screen. It first updates the activity's date
 * range for the checked id, and only then reloads the expenses or incomes list. It reads the
 * static currentMode, which all instances share.
 */
package com.welvevik.money.ui;

import android.widget.RadioGroup;

class HomeTabletCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final HomeActivityTablet homeActivityTablet;

    HomeTabletCheckedListener(HomeActivityTablet homeActivityTablet) {
        this.homeActivityTablet = homeActivityTablet;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        this.homeActivityTablet.updateDateRange(checkedId);
        // Only the expenses and incomes modes reload their data after a timeframe change.
        switch (HomeActivityTablet.currentMode) {
            case HomeActivityTablet.MODE_EXPENSES:
                this.homeActivityTablet.showExpensesList();
                return;
            case HomeActivityTablet.MODE_INCOMES:
                this.homeActivityTablet.showIncomesList();
                return;
            default:
                return;
        }
    }
}
