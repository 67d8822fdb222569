/*
 * Posted after an end date is picked. It reads the activity's end date when it runs and shows it
 * as two-digit day and short month, e.g. 07 Mar, then refreshes the chart.
 */
package com.welvevik.money.ui;

import android.text.format.DateFormat;

class HomeTabletEndDateUpdater implements Runnable {
    final HomeTabletEndDateListener homeEndDateListener;

    HomeTabletEndDateUpdater(HomeTabletEndDateListener homeTabletEndDateListener) {
        this.homeEndDateListener = homeTabletEndDateListener;
    }

    @Override
    public void run() {
        this.homeEndDateListener.homeActivityTablet.endDateView.setText(DateFormat.format("dd MMM", this.homeEndDateListener.homeActivityTablet.endDate));
        this.homeEndDateListener.homeActivityTablet.refreshChart();
    }
}
