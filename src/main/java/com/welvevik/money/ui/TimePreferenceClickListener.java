/*
 * Shows a 24-hour time picker preset to the saved reminder time, and passes this listener to
 * TimeSetListener so the picked time reaches the same settings activity.
 */
package com.welvevik.money.ui;

import android.app.TimePickerDialog;
import android.preference.Preference;

import com.welvevik.money.AppPreferences;
import com.welvevik.money.helpers.UiUtils;

class TimePreferenceClickListener implements Preference.OnPreferenceClickListener {

    final SettingsActivity activity;

    TimePreferenceClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The stored value is a millisecond offset, split here into the picker's hour and minute
        // fields.
        int time = AppPreferences.getReminderTime();
        new TimePickerDialog(activity, new TimeSetListener(this), UiUtils.millisToHours(time),
                UiUtils.millisToMinutes(time), true).show();

        return true;
    }
}
