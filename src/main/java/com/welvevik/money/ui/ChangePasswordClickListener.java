/*
 * On tap, opens the change-password screen for a result with request code 1, which comes back
 * through the activity's result callback.
 */
package com.welvevik.money.ui;

import android.content.Intent;
import android.preference.Preference;

class ChangePasswordClickListener implements Preference.OnPreferenceClickListener {

    final SettingsActivity activity;

    ChangePasswordClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent i = AppIntents.changePasswordIntent();
        // With a null intent nothing is launched, but the click still counts as handled.
        if (i != null) {
            activity.startActivityForResult(i, 1);
        }
        return true;
    }
}
