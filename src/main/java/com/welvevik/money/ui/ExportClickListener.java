/*
 * On tap, checks that external storage is mounted; if it is, shows the progress dialog and starts
 * an export to the default backup path, otherwise shows a long toast that the SD card is
 * unavailable.
 */
package com.welvevik.money.ui;

import android.os.Environment;
import android.preference.Preference;
import android.widget.Toast;

import com.welvevik.money.R;

class ExportClickListener implements Preference.OnPreferenceClickListener {

    final SettingsActivity activity;

    ExportClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            activity.progressDialog.setMessage(activity.getString(R.string.label_export_in_progress));
            activity.progressDialog.show();
            // A null file name makes ExportTask write to Constants.BACKUP_PATH; its onPreExecute
            // then replaces the message set above with its own saving message.
            new ExportTask(activity, null).execute();
        } else {
            Toast t = Toast.makeText(activity, activity.getString(R.string.label_sd_unavailable), Toast.LENGTH_LONG);
            t.show();
        }
        return true;
    }

}
