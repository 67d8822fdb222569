/*
 * Posted after a start date is picked. It reads the activity's start date when it runs and shows
 * it as two-digit day and short month, e.g. 07 Mar, then refreshes the chart.
 */
package com.welvevik.money.ui;

import android.text.format.DateFormat;

class HomeTabletStartDateUpdater implements Runnable {
    final HomeTabletStartDateListener homeStartDateListener;

    HomeTabletStartDateUpdater(HomeTabletStartDateListener homeTabletStartDateListener) {
        this.homeStartDateListener = homeTabletStartDateListener;
    }

    @Override
    public void run() {
        this.homeStartDateListener.homeActivityTablet.startDateView.setText(DateFormat.format("dd MMM", this.homeStartDateListener.homeActivityTablet.startDate));
        this.homeStartDateListener.homeActivityTablet.refreshChart();
    }
}
