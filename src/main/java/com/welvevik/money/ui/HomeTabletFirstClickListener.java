package com.welvevik.money.ui;

import android.view.View;

/**
 * Opens the start date picker of the tablet home screen.
 */
class HomeTabletFirstClickListener implements View.OnClickListener {
    final HomeActivityTablet homeActivityTablet;

    HomeTabletFirstClickListener(HomeActivityTablet homeActivityTablet) {
        this.homeActivityTablet = homeActivityTablet;
    }

    @Override
    public void onClick(View view) {
        this.homeActivityTablet.showStartDatePicker();
    }
}
