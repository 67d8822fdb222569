/*
 * Four callbacks: report the time in milliseconds and whether there is a selection, and handle
 * refreshes and time changes.
 */
package com.welvevik.money.ui;

import android.text.format.Time;

public interface TimeRangeCallback {
    long getTimeMillis();

    boolean hasSelection();

    void onRefresh();

    void onTimeChanged(Time time, boolean animate);
}
