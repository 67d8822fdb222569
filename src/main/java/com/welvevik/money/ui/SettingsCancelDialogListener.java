/*
 * Dialog button listener whose click takes no action of its own; for a standard alert dialog
 * button, the platform then dismisses the dialog.
 */
package com.welvevik.money.ui;

import android.content.DialogInterface;

class SettingsCancelDialogListener implements DialogInterface.OnClickListener {
    final SettingsActivity settingsActivity;

    SettingsCancelDialogListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
