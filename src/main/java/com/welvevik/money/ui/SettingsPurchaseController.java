package com.welvevik.money.ui;

/**
 * Asks the billing service again for the purchases made earlier; the answer reaches the settings
 * screen through SettingsPurchaseObserver, which redraws the purchase views.
 */
class SettingsPurchaseController {
    final SettingsActivity activity;

    SettingsPurchaseController(SettingsActivity activity) {
        this.activity = activity;
    }

    void refresh() {
        activity.billingService.restoreTransactions();
    }
}
