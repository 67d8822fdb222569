/*
 * Receives the user's answer from a confirmation dialog, positive or negative.
 */
package com.welvevik.money.ui.fragments;

public interface ConfirmListener {
	void onNegative();

	void onPositive();
}
