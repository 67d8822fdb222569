package com.welvevik.money.ui.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;

/**
 * The picker of a DateDialogFragment: offers only dates within the fragment's bounds where the
 * platform's picker takes bounds (Honeycomb and later; DateSetHandler clamps the picked date too).
 */
class FixedDatePickerDialog extends DatePickerDialog {

    FixedDatePickerDialog(DateDialogFragment fragment, Context context, OnDateSetListener callBack,
            int year, int monthOfYear, int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (fragment.minDate != null) {
                getDatePicker().setMinDate(fragment.minDate.getTimeInMillis());
            }
            if (fragment.maxDate != null) {
                getDatePicker().setMaxDate(fragment.maxDate.getTimeInMillis());
            }
        }
    }
}
