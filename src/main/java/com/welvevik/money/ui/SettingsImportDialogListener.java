/*
 * Confirm button of the import dialog. It dismisses the dialog, then shows the activity's progress
 * dialog with the import message, then starts RestoreTask on the backup path. The progress dialog
 * is therefore visible before the restore task begins.
 */
package com.welvevik.money.ui;

import android.content.DialogInterface;

import com.welvevik.money.R;
import com.welvevik.money.helpers.Constants;

class SettingsImportDialogListener implements DialogInterface.OnClickListener {
    final SettingsActivity settingsActivity;

    SettingsImportDialogListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.settingsActivity.progressDialog.setMessage(this.settingsActivity.getString(R.string.label_import_in_progress));
        this.settingsActivity.progressDialog.show();
        new RestoreTask(this.settingsActivity, Constants.BACKUP_PATH).execute();
    }
}
