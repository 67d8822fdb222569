/*
 * Dialog listener that calls the settings activity's resetData on every click, ignoring the button
 * index, so any button it is attached to resets the data.
 */
package com.welvevik.money.ui;

import android.content.DialogInterface;

class SettingsResetDialogListener implements DialogInterface.OnClickListener {
    final SettingsActivity settingsActivity;

    SettingsResetDialogListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.settingsActivity.resetData();
    }
}
