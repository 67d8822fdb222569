/*
 * Click listener that switches the statistics screen to its pie chart by calling showPieChart,
 * whichever view was clicked.
 */
package com.welvevik.money.ui;

import android.view.View;

class StatisticsPieChartClickListener implements View.OnClickListener {
    final StatisticsActivity statisticsActivity;

    StatisticsPieChartClickListener(StatisticsActivity statisticsActivity) {
        this.statisticsActivity = statisticsActivity;
    }

    @Override
    public void onClick(View view) {
        this.statisticsActivity.showPieChart();
    }
}
