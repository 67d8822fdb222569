/*
 * Queued by SettingsPurchaseObserver through runOnUiThread. It reaches the settings activity
 * through the observer and refreshes the activity's purchase controller there.
 */
package com.welvevik.money.ui;

class SettingsPurchaseRunnable implements Runnable {
    final SettingsPurchaseObserver purchaseObserver;

    SettingsPurchaseRunnable(SettingsPurchaseObserver settingsPurchaseObserver) {
        this.purchaseObserver = settingsPurchaseObserver;
    }

    @Override
    public void run() {
        this.purchaseObserver.settingsActivity.purchaseController.refresh();
    }
}
