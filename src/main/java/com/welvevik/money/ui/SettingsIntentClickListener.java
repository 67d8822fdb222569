/*
 * On tap, starts the default-currency screen for a result with request code 0, distinct from the
 * code 1 used by the change-password listener.
 */
package com.welvevik.money.ui;

import android.content.Intent;
import android.preference.Preference;

class SettingsIntentClickListener implements Preference.OnPreferenceClickListener {

    final SettingsActivity activity;

    SettingsIntentClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent i = AppIntents.defaultCurrencyIntent();
        // With a null intent nothing launches, but the click is still consumed.
        if (i != null) {
            activity.startActivityForResult(i, 0);
        }
        return true;
    }
}
