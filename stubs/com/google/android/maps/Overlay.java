package com.google.android.maps;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * Stand-in for Google Maps v1 (com.google.android.maps): something drawn over the map that may
 * take touches and taps. The MapView draws each overlay twice, shadow first.
 */
public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/**
	 * @return true when the overlay consumed the touch
	 */
	public boolean onTouchEvent(MotionEvent event, MapView mapView) {
		return false;
	}

	/**
	 * @return true when the overlay handled the tap at the given point
	 */
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
