/*
 * Click listener that asks the statistics activity to show its start-date dialog, whichever view
 * was clicked.
 */
package com.welvevik.money.ui;

import android.view.View;

class StatisticsStartDateClickListener implements View.OnClickListener {
    final StatisticsActivity statisticsActivity;

    StatisticsStartDateClickListener(StatisticsActivity statisticsActivity) {
        this.statisticsActivity = statisticsActivity;
    }

    @Override
    public void onClick(View view) {
        this.statisticsActivity.showStartDateDialog();
    }
}
