package com.welvevik.money.ui;

import android.view.View;

/**
 * Opens the end date picker of the tablet home screen.
 */
class HomeTabletSecondClickListener implements View.OnClickListener {
    final HomeActivityTablet homeActivityTablet;

    HomeTabletSecondClickListener(HomeActivityTablet homeActivityTablet) {
        this.homeActivityTablet = homeActivityTablet;
    }

    @Override
    public void onClick(View view) {
        this.homeActivityTablet.showEndDatePicker();
    }
}
