/*
 * Posted after a start date is picked. It reads the activity's start date when it runs and shows
 * it as two-digit day and short month, e.g. 07 Mar, then recomputes the statistics.
 */
package com.welvevik.money.ui;

import android.text.format.DateFormat;

class StatisticsStartDateUpdater implements Runnable {
    final StatisticsStartDateListener startDateListener;

    StatisticsStartDateUpdater(StatisticsStartDateListener statisticsStartDateListener) {
        this.startDateListener = statisticsStartDateListener;
    }

    @Override
    public void run() {
        this.startDateListener.statisticsActivity.startDateView.setText(DateFormat.format("dd MMM", this.startDateListener.statisticsActivity.startDate));
        this.startDateListener.statisticsActivity.updateStatistics();
    }
}
