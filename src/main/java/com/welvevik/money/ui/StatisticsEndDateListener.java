/*
 * Receives a picked end date for statistics and stores it on the activity first. It then posts
 * StatisticsEndDateUpdater to the end-date view, so the label and statistics refresh run later
 * from that view's queue.
 */
package com.welvevik.money.ui;

import java.util.Date;

import com.welvevik.money.helpers.AppLog;
import com.welvevik.money.ui.fragments.DateChangeListener;

class StatisticsEndDateListener implements DateChangeListener {
    final StatisticsActivity statisticsActivity;

    StatisticsEndDateListener(StatisticsActivity statisticsActivity) {
        this.statisticsActivity = statisticsActivity;
    }

    @Override
    public void onDateSelected(Date date) {
        AppLog.logTrace(AppLog.FLAG_UI);
        this.statisticsActivity.endDate = date;
        this.statisticsActivity.endDateView.post(new StatisticsEndDateUpdater(this));
    }
}
