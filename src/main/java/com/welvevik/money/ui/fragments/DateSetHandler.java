package com.welvevik.money.ui.fragments;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Picker callback of a DateDialogFragment: builds the picked date, keeps it within the fragment's
 * bounds and hands it to the weakly held DateChangeListener.
 */
class DateSetHandler implements DatePickerDialog.OnDateSetListener {
    final DateDialogFragment fragment;

    DateSetHandler(DateDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar date = fragment.date;
        date.set(year, monthOfYear, dayOfMonth);
        if (fragment.minDate != null && date.before(fragment.minDate)) {
            date.setTime(fragment.minDate.getTime());
        }
        if (fragment.maxDate != null && date.after(fragment.maxDate)) {
            date.setTime(fragment.maxDate.getTime());
        }

        DateChangeListener listener = fragment.listener != null
                ? (DateChangeListener) fragment.listener.get() : null;
        if (listener != null) {
            listener.onDateSelected(date.getTime());
        }
    }
}
