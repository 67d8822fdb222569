/*
 * Receives a picked end date for the tablet home screen and stores it on the activity first. It
 * then posts HomeTabletEndDateUpdater to the end-date view, so the label and chart update run
 * later from that view's queue.
 */
package com.welvevik.money.ui;

import java.util.Date;

import com.welvevik.money.helpers.AppLog;
import com.welvevik.money.ui.fragments.DateChangeListener;

class HomeTabletEndDateListener implements DateChangeListener {
    final HomeActivityTablet homeActivityTablet;

    HomeTabletEndDateListener(HomeActivityTablet homeActivityTablet) {
        this.homeActivityTablet = homeActivityTablet;
    }

    @Override
    public void onDateSelected(Date date) {
        AppLog.logTrace(AppLog.FLAG_UI);
        this.homeActivityTablet.endDate = date;
        this.homeActivityTablet.endDateView.post(new HomeTabletEndDateUpdater(this));
    }
}
