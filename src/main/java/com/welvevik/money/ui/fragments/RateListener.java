/*
 * Callback receiving a newly computed float conversion rate.
 */
package com.welvevik.money.ui.fragments;

public interface RateListener {
	void onRateChanged(float rate);
}
