/*
 * Shows a location on a map as an animated marker drawn centred on the location's screen point. A
 * touch down stops the current animation and swaps in the pressed frames. A touch up posts
 * PressResetTask, which swaps the normal frames back after RESET_DELAY ms. Each swap stops the
 * replaced animation so that its ticker stops reposting and invalidating the map.
 */
package com.welvevik.money.ui.widget;

import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.view.MotionEvent;

import com.welvevik.money.R;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

public class LocationOverlay extends Overlay {
	/**
	 * Milliseconds between the touch up and the return to the normal marker.
	 */
	private static final long RESET_DELAY = 100;
	private MapView mapView;
	private GeoPoint location;
	/**
	 * Replaced on each press and reset; the old animation is stopped first.
	 */
	BitmapAnimation marker;

	public LocationOverlay(int latitude, int longitude, MapView view) {
		location = new GeoPoint(latitude, longitude);
		this.mapView = view;

		// Building the animation starts its frame loop right away, so the map begins redrawing
		// from construction on.
		marker = createNormalMarker();
	}

	final BitmapAnimation createNormalMarker() {
		int[] imageIds = { R.drawable.location_selector1, R.drawable.location_selector2, R.drawable.location_selector3 };
		return new BitmapAnimation(imageIds, mapView);
	}

	private BitmapAnimation createPressedMarker() {
		int[] imageIds = { R.drawable.location_selector_pressed1, R.drawable.location_selector_pressed2,
				R.drawable.location_selector_pressed3 };
		return new BitmapAnimation(imageIds, mapView);
	}

	/**
	 * Stops the marker animation once the map is gone.
	 */
	public void stopAnimation() {
		marker.stop();
	}

	public GeoPoint getLocation() {
		return location;
	}

	public void setLocation(GeoPoint location) {
		this.location = location;
	}

	@Override
	public void draw(Canvas canvas, MapView view, boolean shadow) {
		if (!shadow) {
			if (location != null) {

				Point point = view.getProjection().toPixels(location, null);

				float canvasX = point.x;
				float canvasY = point.y;

				// The frame and its size are read from the same marker field. A swap from a touch
				// replaces that field, and the next draw picks up the new animation.
				canvas.drawBitmap(marker.getCurrentFrame(), canvasX - marker.getFrameWidth()/2, canvasY - marker.getFrameHeight()/2,
						null);
			}

		}

	}

	/**
	 * Switches the marker to its pressed look while touched.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event, MapView mapView) {

		// The superclass result is returned unchanged, so the marker swap never consumes the touch
		// itself.
		boolean result = super.onTouchEvent(event, mapView);
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			// -- change to pressed
			marker.stop();
			marker = createPressedMarker();
			break;
		// The reset is delayed rather than immediate, so a quick tap still shows the pressed
		// frames briefly.
		case MotionEvent.ACTION_UP:
			// -- schedule the reset back to normal after a short delay
			new Handler().postDelayed(new PressResetTask(this), RESET_DELAY);
			break;
		default:
		}
		return result;
	}

}
