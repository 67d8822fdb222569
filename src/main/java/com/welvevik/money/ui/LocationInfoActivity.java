/*
 * Shows a stored location on a map. When launched with ACTION_PICK, it adds a user overlay and an
 * OK panel so that a point can be returned as EXTRA_LATITUDE and EXTRA_LONGITUDE floats. onCreate
 * converts the incoming Location to microdegree integers, centres and zooms the map on it and
 * builds both overlays. onOkClick then reads the user overlay back through returnLocation.
 */
package com.welvevik.money.ui;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.welvevik.money.R;
import com.welvevik.money.ui.widget.ContactOverlay;
import com.welvevik.money.ui.widget.LocationOverlay;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import java.util.List;

public class LocationInfoActivity extends MapActivity {

    /** Default zoom level for GoogleMaps: 16 */
    private static final int DEFAULT_ZOOM = 16;

    public static final int DEFAULT_RADIUS = 50;

    public static final String EXTRA_LOCATION = "com.welvevik.money.ui.EXTRA_LOCATION";

    public static final String EXTRA_LATITUDE = "com.yota.comm2.activities.EXTRA_LATITUDE";
    public static final String EXTRA_LONGITUDE = "com.yota.comm2.activities.EXTRA_LONGITUDE";

    public static final String USER_OVERLAY = "USER_OVERLAY";

    private MapView mapView;
    private ContactOverlay locationOverlay;
    LocationOverlay userOverlay;

    private Location location;
    boolean isPickMode = false;

    private void returnLocation(String searchDescription) {

        // Microdegrees are divided by 1E6; for example, a latitudeE6 of 55750000 becomes 55.75f. A
        // float keeps only about seven significant digits.
        float userLatitude = (float) ((float) userOverlay.getLocation().getLatitudeE6() / 1E6);
        float userLongitude = (float) ((float) userOverlay.getLocation().getLongitudeE6() / 1E6);

        Intent data = new Intent();
        data.putExtra(EXTRA_LATITUDE, userLatitude);
        data.putExtra(EXTRA_LONGITUDE, userLongitude);

        setResult(RESULT_OK, data);
        finish();
    }

    /*
     * (non-Javadoc)
     * @see com.google.android.maps.MapActivity#isRouteDisplayed()
     */
    @Override
    protected boolean isRouteDisplayed() {
        // No route is drawn; MapActivity requires this answer.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because the framework only accepts window features
        // requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.map_layout);

        final Intent intent = getIntent();
        // Any other action, or none, shows the map read-only without the OK panel.
        isPickMode = Intent.ACTION_PICK.equals(intent.getAction());

        location = intent.getParcelableExtra(EXTRA_LOCATION);

        mapView = (MapView) findViewById(R.id.locationMapView);
        mapView.setBuiltInZoomControls(false);

        List<Overlay> overlays = mapView.getOverlays();
        MapController controller = mapView.getController();

        if (location == null) {
            // Without EXTRA_LOCATION the map uses a bare Location, whose latitude, longitude and
            // accuracy are zero.
            location = new Location("fake");
        }

        // Degrees are scaled to microdegrees and truncated. A latitude of 55.75 gives 55750000,
        // and digits beyond six decimals are dropped.
        int locationLatitude = (int) (location.getLatitude() * 1e6);
        int locationLongitude = (int) (location.getLongitude() * 1e6);
        // Accuracy, in metres, is truncated to int for the overlay.
        locationOverlay = new ContactOverlay(locationLatitude, locationLongitude, (int)location.getAccuracy());

        overlays.add(locationOverlay);

        GeoPoint center = new GeoPoint(locationLatitude, locationLongitude);
        controller.setCenter(center);

        // Always built, because returnLocation reads it, but added to the map only in pick mode.
        userOverlay = new LocationMapOverlay(this, locationLatitude, locationLongitude, mapView);

        if (isPickMode) {
            overlays.add(userOverlay);
        }

        View panel = findViewById(R.id.buttons_panel);
        panel.setVisibility(isPickMode ? View.VISIBLE : View.GONE);

        controller.setZoom(DEFAULT_ZOOM);
    }

    @Override
    protected void onDestroy() {
        // The marker animation reposts itself until it is stopped.
        userOverlay.stopAnimation();
        super.onDestroy();
    }

    public void onOkClick(View view) {
        if (isPickMode) {
            // stub
            String searchDescription = "";

            returnLocation(searchDescription);
        }
    }
}
