/*
 * Draws a contact's location on a map as a translucent filled circle with a solid border, with a
 * marker bitmap centred on the point. The circle's radius is a distance converted into screen
 * pixels for the current zoom, so its screen size changes with zoom while the marker's does not. A
 * null location draws nothing.
 */
package com.welvevik.money.ui.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.welvevik.money.R;
import com.welvevik.money.TheApplication;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

public class ContactOverlay extends Overlay {
	/**
	 * Metres per pixel at zoom 1 (the equator, 40075016 m, over 256 pixels); divided by powers of
	 * two per zoom level to give metres per pixel, the unit of the radius.
	 */
	private static final double EQUATOR_CIRCUMFERENCE = 40075016d / 256;
	private static final int STROKE_WIDTH = 2;
	private static final int FILL_ALPHA = 0x35;

	private Bitmap marker;
	/**
	 * A ground distance in metres, because draw divides it by metres per pixel.
	 */
	private int radius;
	private Paint fillPaint = new Paint();
	private Paint strokePaint = new Paint();
	private GeoPoint location;

	public ContactOverlay(int latitude, int longitude, int radius) {
		location = new GeoPoint(latitude, longitude);
		this.radius = radius;

		marker = BitmapFactory.decodeResource(TheApplication.getAppContext().getResources(), R.drawable.contact_marker);

		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setAntiAlias(true);
		fillPaint.setColor(TheApplication.getAppContext().getResources().getColor(R.color.location_circle_color));
		fillPaint.setAlpha(FILL_ALPHA);

		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setAntiAlias(true);
		strokePaint.setColor(TheApplication.getAppContext().getResources().getColor(R.color.location_circle_border));
		strokePaint.setStrokeWidth(STROKE_WIDTH);
	}

	public GeoPoint getLocation() {
		return location;
	}

	public void setLocation(GeoPoint location) {
		this.location = location;
	}

	@Override
	public void draw(Canvas canvas, MapView view, boolean shadow) {
		// The shadow pass is skipped, so each frame draws only once.
		if (!shadow) {
			if (location != null) {

				Point point = view.getProjection().toPixels(location, null);

				float canvasX = point.x;
				float canvasY = point.y;

				// Each zoom level halves the metres per pixel, e.g. zoom 10 gives 156543 / 2^9,
				// about 305.7 m per pixel.
				double ratio = EQUATOR_CIRCUMFERENCE / Math.pow(2, view.getZoomLevel() - 1);
				// With 1000 m at zoom 10 this is about 3.27 pixels. The value is not clamped, so
				// very low zoom levels can shrink the circle below a pixel.
				double radiusInMapPixels = radius / ratio;
				canvas.drawCircle(canvasX, canvasY, (float) radiusInMapPixels, fillPaint);
				canvas.drawCircle(canvasX, canvasY, (float) radiusInMapPixels, strokePaint);

				// Half the bitmap's size is subtracted so the marker's centre, not its top-left
				// corner, sits on the point. The integer division drops any odd pixel.
				canvas.drawBitmap(marker, canvasX - marker.getWidth()/2, canvasY - marker.getHeight()/2,
						null);
			}

		}

	}

}
