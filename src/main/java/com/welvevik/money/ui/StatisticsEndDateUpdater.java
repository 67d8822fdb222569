/*
 * Posted after an end date is picked. It reads the activity's end date when it runs and shows it
 * as two-digit day and short month, e.g. 07 Mar, then recomputes the statistics.
 */
package com.welvevik.money.ui;

import android.text.format.DateFormat;

class StatisticsEndDateUpdater implements Runnable {
    final StatisticsEndDateListener endDateListener;

    StatisticsEndDateUpdater(StatisticsEndDateListener statisticsEndDateListener) {
        this.endDateListener = statisticsEndDateListener;
    }

    @Override
    public void run() {
        this.endDateListener.statisticsActivity.endDateView.setText(DateFormat.format("dd MMM", this.endDateListener.statisticsActivity.endDate));
        this.endDateListener.statisticsActivity.updateStatistics();
    }
}
