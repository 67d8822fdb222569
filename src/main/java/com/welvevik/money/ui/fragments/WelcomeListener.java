/*
 * Callback telling the implementer the welcome step is done.
 */
package com.welvevik.money.ui.fragments;

public interface WelcomeListener {
	void onDone();
}
