/*
 * Click listener that asks the statistics activity to show its end-date dialog, whichever view was
 * clicked.
 */
package com.welvevik.money.ui;

import android.view.View;

class StatisticsEndDateClickListener implements View.OnClickListener {
    final StatisticsActivity statisticsActivity;

    StatisticsEndDateClickListener(StatisticsActivity statisticsActivity) {
        this.statisticsActivity = statisticsActivity;
    }

    @Override
    public void onClick(View view) {
        this.statisticsActivity.showEndDateDialog();
    }
}
