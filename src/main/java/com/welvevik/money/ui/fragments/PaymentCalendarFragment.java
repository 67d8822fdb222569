/*
 * Shows a month calendar whose days carry payment totals, and reports the selected time and tapped
 * days to a weakly held CalendarListener. A ViewSwitcher holds two MonthViews made by makeView.
 * Changing the month prepares the hidden view, switches to it with a slide in the matching
 * direction, stores the new selectedTime, reloads the month's daily sums and notifies the
 * listener. onLoadFinished turns the cursor into a day-to-sum map for the visible view.
 * selectedTime is saved as milliseconds for restore.
 */
package com.welvevik.money.ui.fragments;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.format.Time;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import com.welvevik.money.R;
import com.welvevik.money.TheApplication;
import com.welvevik.money.db.PaymentsTable;
import com.welvevik.money.helpers.AppLog;
import com.welvevik.money.helpers.CursorUtils;
import com.welvevik.money.helpers.UiUtils;
import com.welvevik.money.ui.TimeRangeCallback;
import com.welvevik.money.ui.widget.MonthView;
import com.welvevik.money.ui.widget.OnDateSelectListener;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class PaymentCalendarFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        Animation.AnimationListener, ViewSwitcher.ViewFactory, TimeRangeCallback, OnDateSelectListener {

    /**
     * The right-hand animations are used when moving to an earlier month and the left-hand ones
     * for a later month; all four are loaded in onActivityCreated.
     */
    private Animation slideRightOut;
    private Animation slideLeftIn;
    private Animation slideLeftOut;
    private Animation slideRightIn;
    /**
     * The month being shown; onCreateLoader reads its year, month and monthDay to pick the month
     * to query.
     */
    private Time selectedTime;

    private ViewSwitcher monthSwitcher;
    private WeakReference listener;

    private static final String saveInstanceTimeKey = "extra_save_instance_time";

    /**
     * Does nothing when no listener was set or the weak reference has been cleared.
     */
    private void notifyListener() {
        if (listener != null) {
            CalendarListener listener = (CalendarListener) this.listener.get();
            if (listener != null) {
                listener.onSelectedTimeChanged(selectedTime);
            }
        }
    }

    public static PaymentCalendarFragment newInstance(CalendarListener listener) {
        PaymentCalendarFragment fragment = new PaymentCalendarFragment();
        fragment.setListener(listener);

        return fragment;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader = null;
        try {
            Calendar calendar = Calendar.getInstance();
            // Time and Calendar both number months from 0, so the fields map across directly.
            // UiUtils.getMonthBounds then gives the start and end of the month for the query,
            // whatever loader id was passed.
            calendar.set(selectedTime.year, selectedTime.month, selectedTime.monthDay);

            Pair<Date, Date> bounds = UiUtils.getMonthBounds(calendar.getTime());
            loader = CursorUtils.cursorLoader(getActivity(), PaymentsTable.buildDailySummaryQuery(
                    2, bounds.first, bounds.second));
        } catch (Exception ex) {
            // Failures are logged and a null loader is returned.
            AppLog.logException(AppLog.FLAG_DATABASE, ex);
        }

        return loader;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(
                TheApplication.isTablet ? R.layout.tablet_payment_calendar_fragment : R.layout.payment_calendar_fragment,
                container, false);

        monthSwitcher = (ViewSwitcher) v.findViewById(R.id.switcher);
        return v;
    }

    @Override
    public void onDateSelected(long startTime) {
        if (listener != null) {
            CalendarListener listener = (CalendarListener) this.listener.get();
            if (listener != null) {
                Time time = new Time();
                time.set(startTime);
                listener.onDayClicked(time);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        final HashMap<Integer, Integer> totals = new HashMap<Integer, Integer>();
        if (cursor != null) {
            // Rewinds before reading, since the same cursor may already have been walked.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                int day = PaymentsTable.getDayFromStartDate(cursor);
                int sum = PaymentsTable.getSumComplete(cursor);
                // Keyed by day, so if two rows give the same day, the later row's sum wins.
                totals.put(day, sum);
            }
        }

        // sending totals of Month View
        ((MonthView) monthSwitcher.getCurrentView()).setEvents(totals);
    }

    @Override
    public void onTimeChanged(Time time, boolean animate) {
        // A day past the end of the new month (31 January + 1 month) would spill into the next.
        time.monthDay = Math.min(time.monthDay, time.getActualMaximum(Time.MONTH_DAY));
        final MonthView currentView = (MonthView) monthSwitcher.getCurrentView();

        // The direction comes from counting months as month + year * 12. A shown month of year 10,
        // month 0 gives 120, and a target of year 9, month 11 gives 119, so the earlier target
        // slides right. With animate false, the animations set by the last animated call stay in
        // place.
        Time viewed = currentView.getSelectedTime();
        if (animate) {
            final int currentIndex = viewed.month + viewed.year * 12;
            final int newIndex = time.month + time.year * 12;
            if (newIndex < currentIndex) {
                monthSwitcher.setInAnimation(slideRightIn);
                monthSwitcher.setOutAnimation(slideRightOut);
            } else {
                monthSwitcher.setInAnimation(slideLeftIn);
                monthSwitcher.setOutAnimation(slideLeftOut);
            }
        }

        // The hidden view takes the current selection mode and the new time before showNext makes
        // it visible.
        final MonthView nextView = (MonthView) monthSwitcher.getNextView();
        nextView.setSelectionMode(currentView.getSelectionMode());
        nextView.setSelectedTime(time);
        monthSwitcher.showNext();
        nextView.requestFocus();

        // Must be set before restartLoader, because onCreateLoader reads selectedTime to choose
        // the month.
        selectedTime = time;

        restartLoader(0, null, this);

        notifyListener();
    }

    @Override
    public void onRefresh() {
        // Jumps to the current moment with minutes and seconds zeroed, and normalize(false)
        // recomputes the other fields. Unlike onTimeChanged, it updates the current view in place
        // without switching.
        Time time = new Time();
        time.set(Calendar.getInstance().getTimeInMillis());
        time.minute = 0;
        time.second = 0;
        time.normalize(false);

        selectedTime = time;
        ((MonthView) monthSwitcher.getCurrentView()).setSelectedTime(time);

        restartLoader(0, null, this);

        notifyListener();
    }

    public void setListener(CalendarListener listener) {
        this.listener = new WeakReference(listener);
    }

    @Override
    public long getTimeMillis() {
        return ((MonthView) monthSwitcher.getCurrentView()).getSelectedTimeInMillis();
    }

    @Override
    public boolean hasSelection() {
        // Always false for this fragment.
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Context context = TheApplication.getAppContext();
        slideRightIn = AnimationUtils.loadAnimation(context, R.anim.slide_right_in);
        slideRightOut = AnimationUtils.loadAnimation(context, R.anim.slide_right_out);
        slideLeftIn = AnimationUtils.loadAnimation(context, R.anim.slide_left_in);
        slideLeftOut = AnimationUtils.loadAnimation(context, R.anim.slide_left_out);
        slideRightIn.setAnimationListener(this);
        slideLeftIn.setAnimationListener(this);

        // Must be set before setFactory, because ViewSwitcher.setFactory builds its views through
        // makeView, which reads selectedTime.
        selectedTime = new Time();

        if (savedInstanceState != null) {
            long millis = savedInstanceState.getLong(saveInstanceTimeKey);
            // A saved value of 0, or no saved value at all, falls back to the current time.
            if (millis != 0) {
                selectedTime.set(millis);
            } else {
                selectedTime.set(Calendar.getInstance().getTimeInMillis());
            }
        } else {
            selectedTime.set(Calendar.getInstance().getTimeInMillis());
        }

        monthSwitcher.setFactory(this);
        monthSwitcher.getCurrentView().requestFocus();

        initLoader(0, null, this);

        notifyListener();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putLong(saveInstanceTimeKey, selectedTime.toMillis(false));
    }

    public void nextMonth(boolean animate) {
        Time time = new Time(((MonthView) monthSwitcher.getCurrentView()).getSelectedTime());

        // Time months run from 0 to 11, so month 11 rolls over to month 0 of the next year. Only
        // month and year change; monthDay is kept as it was.
        if (time.month == 11) {
            time.month = 0;
            time.year++;
        } else {
            time.month++;
        }

        onTimeChanged(time, animate);
    }

    public void previousMonth(boolean animate) {
        Time time = new Time(((MonthView) monthSwitcher.getCurrentView()).getSelectedTime());

        // Month 0 steps back to month 11 of the previous year.
        if (time.month == 0) {
            time.month = 11;
            time.year--;
        } else {
            time.month--;
        }

        onTimeChanged(time, animate);
    }

    @Override
    public View makeView() {
        // Each view starts on the current selectedTime and sends day taps to onDateSelected.
        MonthView v = new MonthView(getActivity(), this);
        v.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        v.setSelectedTime(selectedTime);
        v.setOnDayClickListener(this);

        return v;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
