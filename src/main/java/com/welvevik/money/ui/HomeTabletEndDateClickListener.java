/*
 * Click listener that asks the tablet home activity to show its end-date picker, whichever view
 * was clicked.
 */
package com.welvevik.money.ui;

import android.view.View;

class HomeTabletEndDateClickListener implements View.OnClickListener {
    final HomeActivityTablet homeActivityTablet;

    HomeTabletEndDateClickListener(HomeActivityTablet homeActivityTablet) {
        this.homeActivityTablet = homeActivityTablet;
    }

    @Override
    public void onClick(View view) {
        this.homeActivityTablet.showEndDatePicker();
    }
}
