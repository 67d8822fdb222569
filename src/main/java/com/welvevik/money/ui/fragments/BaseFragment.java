package com.welvevik.money.ui.fragments;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FixedDialogFragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;

import com.welvevik.money.helpers.AppLog;

/**
 * Logs lifecycle events and guards loader calls so they are skipped while the fragment is not
 * added or is detached.
 */
public class BaseFragment extends FixedDialogFragment {

	@Override
	public void E() {
		AppLog.logDebug(32, " FRAGMENT " + this + " onResume");

		super.E();
	}

	@Override
	public void F() {
		AppLog.logDebug(32, " FRAGMENT " + this + " onPause");

		super.F();
	}

	@Override
	public void G() {
		AppLog.logDebug(32, " FRAGMENT " + this + " onDestroy");

		super.G();
	}

	@Override
	public void I() {
		AppLog.logDebug(32, " FRAGMENT " + this + " onDetach");

		super.I();
	}

	protected boolean isAddedAndAttached() {
		AppLog.logDebug(32, " FRAGMENT " + this + " ADDED=" + t() + " DETACHED=" + u());

		// True only when added and not detached; loader and UI posts require both.
		return t() && !u();
	}

	protected void initLoader2(final int loaderId, Bundle args, LoaderCallbacks<Cursor> callbacks) {
		if (isAddedAndAttached()) {
			C().a(loaderId, args, callbacks);
		} else {
			AppLog.logDebug(32, "fragment " + this + " detached! initLoader() ignored");
		}
	}

	@Override
	public void a(Activity activity) {
		AppLog.logDebug(32, " FRAGMENT " + this + " onAttach");

		super.a(activity);
	}

	@Override
	public void a(Bundle savedInstanceState) {
		AppLog.logDebug(32, " FRAGMENT " + this + " onCreate");

		super.a(savedInstanceState);
	}

	/**
	 * The runnable is dropped without notice when there is no activity or the fragment is
	 * detached.
	 */
	public void postToUi(final Runnable r) {
		final Activity activity = q();
		if (activity != null && isAddedAndAttached()) {
			activity.runOnUiThread(r);
		}
	}

	protected void restartLoader2(final int loaderId, Bundle args, LoaderCallbacks<Cursor> callbacks) {
		if (isAddedAndAttached()) {
			C().b(loaderId, args, callbacks);
		} else {
			AppLog.logDebug(32, "fragment " + this + " detached! restartLoader() ignored");
		}
	}

	protected void destroyLoader2(final int loaderId) {
		if (isAddedAndAttached()) {
			C().a(loaderId);
		} else {
			AppLog.logDebug(32, "fragment " + this + " detached! destroyLoader() ignored");
		}
	}

	@Override
	public void f() {
		AppLog.logDebug(32, " FRAGMENT " + this + " onStart");

		super.f();
	}

	@Override
	public void g() {
		AppLog.logDebug(32, " FRAGMENT " + this + " onStop");

		super.g();
	}

}
