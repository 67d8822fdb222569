/*
 * Base fragment that logs each lifecycle callback with the fragment's toString. It also wraps
 * loader init, restart and destroy, and posting to the UI thread, so they run only while the
 * fragment is added and not detached. Outside that state each request is logged and dropped, not
 * queued, so a restart asked for while detached is lost.
 */
package com.welvevik.money.ui.fragments;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FixedDialogFragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;

import com.welvevik.money.helpers.AppLog;

public class BaseFragment extends FixedDialogFragment {

	@Override
	public void onResume() {
		AppLog.logDebug(AppLog.FLAG_UI, " FRAGMENT " + this + " onResume");

		super.onResume();
	}

	@Override
	public void onPause() {
		AppLog.logDebug(AppLog.FLAG_UI, " FRAGMENT " + this + " onPause");

		super.onPause();
	}

	@Override
	public void onDestroy() {
		AppLog.logDebug(AppLog.FLAG_UI, " FRAGMENT " + this + " onDestroy");

		super.onDestroy();
	}

	@Override
	public void onDetach() {
		AppLog.logDebug(AppLog.FLAG_UI, " FRAGMENT " + this + " onDetach");

		super.onDetach();
	}

	/**
	 * Logs both flags on every call, so each guarded method below leaves a trace of the state it
	 * saw.
	 */
	protected boolean isAddedAndAttached() {
		AppLog.logDebug(AppLog.FLAG_UI, " FRAGMENT " + this + " ADDED=" + isAdded() + " DETACHED=" + isDetached());

		return isAdded() && !isDetached();
	}

	/**
	 * Passes straight to the LoaderManager when attached; otherwise the loader is not created and
	 * nothing retries it.
	 */
	protected void initLoader(final int loaderId, Bundle args, LoaderCallbacks<Cursor> callbacks) {
		if (isAddedAndAttached()) {
			getLoaderManager().initLoader(loaderId, args, callbacks);
		} else {
			AppLog.logDebug(AppLog.FLAG_UI, "fragment " + this + " detached! initLoader() ignored");
		}
	}

	@Override
	public void onAttach(Activity activity) {
		AppLog.logDebug(AppLog.FLAG_UI, " FRAGMENT " + this + " onAttach");

		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppLog.logDebug(AppLog.FLAG_UI, " FRAGMENT " + this + " onCreate");

		super.onCreate(savedInstanceState);
	}

	/**
	 * The Runnable is discarded silently when there is no activity or the fragment is not
	 * attached; runOnUiThread runs it at once if already on the UI thread.
	 */
	public void postToUi(final Runnable r) {
		final Activity activity = getActivity();
		if (activity != null && isAddedAndAttached()) {
			activity.runOnUiThread(r);
		}
	}

	/**
	 * Same guard as initLoader; a dropped restart means the loader keeps its old query.
	 */
	protected void restartLoader(final int loaderId, Bundle args, LoaderCallbacks<Cursor> callbacks) {
		if (isAddedAndAttached()) {
			getLoaderManager().restartLoader(loaderId, args, callbacks);
		} else {
			AppLog.logDebug(AppLog.FLAG_UI, "fragment " + this + " detached! restartLoader() ignored");
		}
	}

	/**
	 * Same guard; while detached the loader is left in place.
	 */
	protected void destroyLoader(final int loaderId) {
		if (isAddedAndAttached()) {
			getLoaderManager().destroyLoader(loaderId);
		} else {
			AppLog.logDebug(AppLog.FLAG_UI, "fragment " + this + " detached! destroyLoader() ignored");
		}
	}

	@Override
	public void onStart() {
		AppLog.logDebug(AppLog.FLAG_UI, " FRAGMENT " + this + " onStart");

		super.onStart();
	}

	@Override
	public void onStop() {
		AppLog.logDebug(AppLog.FLAG_UI, " FRAGMENT " + this + " onStop");

		super.onStop();
	}

}
