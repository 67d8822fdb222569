package com.google.android.maps;

import android.app.Activity;

/**
 * Stand-in for Google Maps v1 (com.google.android.maps, a device add-on not available here): the
 * base activity of a screen that shows a MapView.
 */
public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
