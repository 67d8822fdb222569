/*
 * Broadcast receiver that treats only ACTION_MEDIA_MOUNTED as mounted and every other action as
 * not mounted. It asks the settings activity for the matching summary text and shows it on the
 * export and import preferences, skipping either one that is still null.
 */
package com.welvevik.money.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SettingsMediaReceiver extends BroadcastReceiver {
    final SettingsActivity settingsActivity;

    SettingsMediaReceiver(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean mediaMounted = Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction());
        String summary = this.settingsActivity.getMediaSummary(mediaMounted);
        if (this.settingsActivity.exportPreference != null) {
            this.settingsActivity.exportPreference.setSummary(summary);
        }
        if (this.settingsActivity.importPreference != null) {
            this.settingsActivity.importPreference.setSummary(summary);
        }
    }
}
