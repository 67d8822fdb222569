/*
 * Opens the activity's dialog with id 3 when its preference is tapped, and returns true so the
 * click counts as handled.
 */
package com.welvevik.money.ui;

import android.preference.Preference;

class SettingsDialogListener implements Preference.OnPreferenceClickListener {

    final SettingsActivity activity;

    SettingsDialogListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.showDialog(3);

        return true;
    }
}
