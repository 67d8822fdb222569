/*
 * Map overlay for the location screen that lets the base LocationOverlay handle a tap first. An
 * unhandled tap in pick mode moves the activity's user overlay to the tapped point. The base
 * result is returned unchanged, so such a pick still reports the tap as unhandled.
 */
package com.welvevik.money.ui;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import com.welvevik.money.ui.widget.LocationOverlay;

class LocationMapOverlay extends LocationOverlay {
    final LocationInfoActivity locationInfoActivity;

    LocationMapOverlay(LocationInfoActivity locationInfoActivity, int latitude, int longitude, MapView mapView) {
        super(latitude, longitude, mapView);
        this.locationInfoActivity = locationInfoActivity;
    }

    @Override
    public boolean onTap(GeoPoint p, MapView mapView) {
        boolean handled = super.onTap(p, mapView);
        if (!handled && this.locationInfoActivity.isPickMode) {
            this.locationInfoActivity.userOverlay.setLocation(p);
        }
        return handled;
    }
}
