package com.welvevik.money.ui;

import android.view.View;

/**
 * Switches the statistics screen to the bar chart view.
 */
class StatisticsFourthClickListener implements View.OnClickListener {
    final StatisticsActivity statisticsActivity;

    StatisticsFourthClickListener(StatisticsActivity statisticsActivity) {
        this.statisticsActivity = statisticsActivity;
    }

    @Override
    public void onClick(View view) {
        this.statisticsActivity.showBarChart();
    }
}
