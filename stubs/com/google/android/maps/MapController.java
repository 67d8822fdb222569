package com.google.android.maps;

/**
 * Stand-in for Google Maps v1 (com.google.android.maps): moves and zooms its MapView.
 */
public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mapView.center = point;
		mapView.invalidate();
	}

	/**
	 * @return the zoom level now in use (1 to 21)
	 */
	public int setZoom(int zoomLevel) {
		mapView.zoomLevel = Math.max(MapView.MIN_ZOOM, Math.min(MapView.MAX_ZOOM, zoomLevel));
		mapView.invalidate();
		return mapView.zoomLevel;
	}
}
