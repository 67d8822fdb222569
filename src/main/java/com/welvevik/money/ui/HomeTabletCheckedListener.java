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
        // Only sections 0 and 1 reload their data after a timeframe change.
        switch (HomeActivityTablet.currentMode) {
            case 0:
                this.homeActivityTablet.showExpensesList();
                return;
            case 1:
                this.homeActivityTablet.showIncomesList();
                return;
            default:
                return;
        }
    }
}
