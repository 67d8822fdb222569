package com.welvevik.money.ui;

import android.view.View;

/**
 * Switches the statistics screen to the pie chart view.
 */
class StatisticsThirdClickListener implements View.OnClickListener {
    final StatisticsActivity statisticsActivity;

    StatisticsThirdClickListener(StatisticsActivity statisticsActivity) {
        this.statisticsActivity = statisticsActivity;
    }

    @Override
    public void onClick(View view) {
        this.statisticsActivity.showPieChart();
    }
}
