/*
 * Runnable that calls refresh(true) on the tablet home activity, so that the refresh can be queued
 * and run later.
 */
package com.welvevik.money.ui;

class HomeTabletRefreshRunnable implements Runnable {
    final HomeActivityTablet homeActivityTablet;

    HomeTabletRefreshRunnable(HomeActivityTablet homeActivityTablet) {
        this.homeActivityTablet = homeActivityTablet;
    }

    @Override
    public void run() {
        this.homeActivityTablet.refresh(true);
    }
}
