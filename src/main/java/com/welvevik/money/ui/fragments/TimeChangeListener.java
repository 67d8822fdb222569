/*
 * Callback receiving a picked time as an int count of milliseconds.
 */
package com.welvevik.money.ui.fragments;

public interface TimeChangeListener {
	void onTimeChanged(int timeMillis);
}
