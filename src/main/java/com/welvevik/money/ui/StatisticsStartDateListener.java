/*
 * Receives a picked start date for statistics and stores it on the activity first. It then posts
 * StatisticsStartDateUpdater to the start-date view, so the label and statistics refresh run later
 * from that view's queue.
 */
package com.welvevik.money.ui;

import java.util.Date;

import com.welvevik.money.helpers.AppLog;
import com.welvevik.money.ui.fragments.DateChangeListener;

class StatisticsStartDateListener implements DateChangeListener {
    final StatisticsActivity statisticsActivity;

    StatisticsStartDateListener(StatisticsActivity statisticsActivity) {
        this.statisticsActivity = statisticsActivity;
    }

    @Override
    public void onDateSelected(Date date) {
        AppLog.logTrace(AppLog.FLAG_UI);
        this.statisticsActivity.startDate = date;
        this.statisticsActivity.startDateView.post(new StatisticsStartDateUpdater(this));
    }
}
