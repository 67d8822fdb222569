/*
 * On click, marks the welcome screen as seen and then notifies its listener; both steps are
 * skipped when no listener is reachable.
 */
package com.welvevik.money.ui.fragments;

import android.view.View;

class WelcomeClickListener implements View.OnClickListener {
	final WelcomeFragment fragment;

	WelcomeClickListener(WelcomeFragment welcomeFragment) {
		this.fragment = welcomeFragment;
	}

	public void onClick(View v) {
		if (this.fragment.callbackRef != null) {
			WelcomeListener listener = (WelcomeListener) this.fragment.callbackRef.get();
			if (listener != null) {
				this.fragment.markWelcomeSeen();
				listener.onDone();
			}
		}
	}
}
