/*
 * Click listener that switches the statistics screen to its bar chart by calling showBarChart,
 * whichever view was clicked.
 */
package com.welvevik.money.ui;

import android.view.View;

class StatisticsBarChartClickListener implements View.OnClickListener {
    final StatisticsActivity statisticsActivity;

    StatisticsBarChartClickListener(StatisticsActivity statisticsActivity) {
        this.statisticsActivity = statisticsActivity;
    }

    @Override
    public void onClick(View view) {
        this.statisticsActivity.showBarChart();
    }
}
