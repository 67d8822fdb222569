package com.google.android.maps;

import android.graphics.Point;

/**
 * Stand-in for Google Maps v1 (com.google.android.maps): turns points into view pixels for the
 * map's current centre and zoom (Mercator; at zoom 1 the whole world is 256 pixels wide).
 */
public class Projection {

	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	private double worldSize() {
		return 256d * Math.pow(2, mapView.getZoomLevel() - 1);
	}

	private double worldX(int longitudeE6) {
		return (longitudeE6 / 1E6 + 180) / 360 * worldSize();
	}

	private double worldY(int latitudeE6) {
		double sin = Math.sin(Math.toRadians(latitudeE6 / 1E6));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize();
	}

	/**
	 * @param out the point to fill, or null for a new one
	 */
	public Point toPixels(GeoPoint in, Point out) {
		if (out == null) {
			out = new Point();
		}
		GeoPoint center = mapView.center;
		out.x = (int) Math.round(worldX(in.getLongitudeE6()) - worldX(center.getLongitudeE6()) + mapView.getWidth() / 2);
		out.y = (int) Math.round(worldY(in.getLatitudeE6()) - worldY(center.getLatitudeE6()) + mapView.getHeight() / 2);
		return out;
	}

	/**
	 * The point under the given view pixel; used by the MapView to report taps.
	 */
	GeoPoint fromPixels(int x, int y) {
		GeoPoint center = mapView.center;
		double wx = worldX(center.getLongitudeE6()) + x - mapView.getWidth() / 2;
		double wy = worldY(center.getLatitudeE6()) + y - mapView.getHeight() / 2;
		double longitude = wx / worldSize() * 360 - 180;
		double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / worldSize()))));
		return new GeoPoint((int) Math.round(latitude * 1E6), (int) Math.round(longitude * 1E6));
	}
}
