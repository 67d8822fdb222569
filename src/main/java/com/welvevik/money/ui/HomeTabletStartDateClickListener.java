/*
 * Click listener that asks the tablet home activity to show its start-date picker, whichever view
 * was clicked.
 */
package com.welvevik.money.ui;

import android.view.View;

class HomeTabletStartDateClickListener implements View.OnClickListener {
    final HomeActivityTablet homeActivityTablet;

    HomeTabletStartDateClickListener(HomeActivityTablet homeActivityTablet) {
        this.homeActivityTablet = homeActivityTablet;
    }

    @Override
    public void onClick(View view) {
        this.homeActivityTablet.showStartDatePicker();
    }
}
