package com.welvevik.money.ui.fragments;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * The picker of a DateDialogFragment: offers only dates within the fragment's bounds.
 */
class FixedDatePickerDialog extends DatePickerDialog {
    final DateDialogFragment fragment;

    FixedDatePickerDialog(DateDialogFragment fragment, Context context, OnDateSetListener callBack,
            int year, int monthOfYear, int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
        this.fragment = fragment;
        if (fragment.minDate != null) {
            getDatePicker().setMinDate(fragment.minDate.getTimeInMillis());
        }
        if (fragment.maxDate != null) {
            getDatePicker().setMaxDate(fragment.maxDate.getTimeInMillis());
        }
    }
}
