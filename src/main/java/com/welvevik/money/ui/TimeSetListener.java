/*
 * Saves the time picked in the reminder dialog and shows it in the reminder preference summary,
 * then reschedules today's payment alarms through RefreshTask behind the progress dialog.
 */
package com.welvevik.money.ui;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.welvevik.money.AppPreferences;
import com.welvevik.money.R;
import com.welvevik.money.helpers.AppLog;
import com.welvevik.money.helpers.Constants;
import com.welvevik.money.helpers.UiUtils;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {

    final TimePreferenceClickListener owner;

    TimeSetListener(TimePreferenceClickListener listener) {
        this.owner = listener;
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        AppLog.logTrace(AppLog.FLAG_UI);

        // For 7:45 the stored value is 7 × ONE_HOUR_MILLIS plus 45 × ONE_MINUTE_MILLIS, the form
        // that TimePreferenceClickListener splits back into hours and minutes.
        AppPreferences.setReminderTime(hour * Constants.ONE_HOUR_MILLIS + minute * Constants.ONE_MINUTE_MILLIS);
        owner.activity.reminderTimePreference.setSummary(UiUtils.formatTime(hour, minute));

        // RefreshTask dismisses this progress dialog once rescheduling finishes.
        owner.activity.progressDialog.setMessage(owner.activity.getString(R.string.label_changing_time));
        owner.activity.progressDialog.show();
        new RefreshTask(owner.activity).execute();
    }

}
