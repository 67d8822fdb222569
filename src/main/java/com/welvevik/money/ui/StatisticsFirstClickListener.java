package com.welvevik.money.ui;

import android.view.View;

/**
 * Opens the start date picker of the statistics screen.
 */
class StatisticsFirstClickListener implements View.OnClickListener {
    final StatisticsActivity statisticsActivity;

    StatisticsFirstClickListener(StatisticsActivity statisticsActivity) {
        this.statisticsActivity = statisticsActivity;
    }

    @Override
    public void onClick(View view) {
        this.statisticsActivity.showStartDateDialog();
    }
}
