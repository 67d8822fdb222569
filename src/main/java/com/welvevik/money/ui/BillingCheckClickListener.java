/*
 * Handles a tap on the purchase preference by asking the settings screen's billing service to buy
 * the premium unlock item, and logs an error when that request is refused.
 */
package com.welvevik.money.ui;

import android.preference.Preference;
import android.util.Log;

class BillingCheckClickListener implements Preference.OnPreferenceClickListener {

    final SettingsActivity activity;

    BillingCheckClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (!activity.billingService.requestPurchase("premium_features_unlocker", null)) {
            Log.e("Error", "Billing not supported");
        }
        // Returning true tells the preference framework this listener consumed the click.
        return true;
    }

}
