/*
 * Opens dialog id 1 of the settings activity when external storage is mounted; otherwise it shows
 * a long toast that the SD card is unavailable. The click is reported as handled either way.
 */
package com.welvevik.money.ui;

import android.os.Environment;
import android.preference.Preference;
import android.widget.Toast;

import com.welvevik.money.R;

class SdDialogClickListener implements Preference.OnPreferenceClickListener {

    final SettingsActivity activity;

    SdDialogClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // The id is passed to the activity's dialog creation callbacks, which decide what
            // appears.
            activity.showDialog(1);
        } else {
            Toast msg = Toast.makeText(activity, activity.getString(R.string.label_sd_unavailable),
                    Toast.LENGTH_LONG);
            msg.show();
        }

        return true;
    }

}
