/*
 * Shows a date picker seeded from a date passed in the arguments, with an optional earliest and
 * latest date. newInstance stores the three dates as Serializable values in a Bundle handed to
 * setArguments. onCreateDialog reads them back through getArguments(), turns each bound into a
 * Calendar only when it is present, and copies the main date into the date field. The picker is a FixedDatePickerDialog
 * given this fragment and a DateSetHandler built on it. The DateChangeListener is held weakly and
 * cleared in onDetach.
 */
package com.welvevik.money.ui.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FixedDialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;

public class DateDialogFragment extends FixedDialogFragment {

    private static final String maxDateKey = "com.welvevik.money.ui.fragments.PARAM_MAX_DATE";
    private static final String minDateKey = "com.welvevik.money.ui.fragments.PARAM_MIN_DATE";
    private static final String dateKey = "com.welvevik.money.ui.fragments.PARAM_DATE";

    Calendar date = Calendar.getInstance();
    WeakReference listener;
    /**
     * Both bounds stay null when none was passed, as happens with the two-argument newInstance.
     */
    Calendar minDate;
    Calendar maxDate;

    public static DateDialogFragment newInstance(DateChangeListener listener, Date date) {
        // Creates the dialog with no minimum or maximum date.
        return newInstance(listener, date, null, null);
    }

    public static DateDialogFragment newInstance(DateChangeListener listener, Date date, Date minDate, Date maxDate) {
        DateDialogFragment fragment = new DateDialogFragment();

        Bundle args = new Bundle();
        args.putSerializable(dateKey, date);
        args.putSerializable(minDateKey, minDate);
        args.putSerializable(maxDateKey, maxDate);

        fragment.setListener(listener);
        fragment.setArguments(args);

        return fragment;
    }

    private void setListener(DateChangeListener listener) {
        this.listener = new WeakReference(listener);
    }

    @Override
    public void onDetach() {
        if (listener != null) {
            listener.clear();
        }
        listener = null;

        super.onDetach();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Created along with the instance, so it exists before onCreateDialog hands it to the picker.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DateSetHandler(this);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Date selectedDate = (Date) getArguments().getSerializable(dateKey);

        final Date md1 = (Date) getArguments().getSerializable(minDateKey);
        final Date md2 = (Date) getArguments().getSerializable(maxDateKey);
        if (md1 != null) {
            minDate = Calendar.getInstance();
            minDate.setTime(md1);
        }
        if (md2 != null) {
            maxDate = Calendar.getInstance();
            maxDate.setTime(md2);
        }

        // The date argument has to be non-null, because Calendar.setTime throws
        // NullPointerException on null. YEAR, the 0-based MONTH and DAY_OF_MONTH then seed the
        // picker.
        date.setTime(selectedDate);

        return new FixedDatePickerDialog(this, getActivity(), dateSetListener, date.get(Calendar.YEAR),
                date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }
}
