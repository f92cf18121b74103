/*
 * Saves the map camera each time the camera comes to rest. The listener reads the target and zoom
 * from the MapLibre map it was built with. It writes them as floats into the "karta_pogled" shared
 * preferences of the controller's activity.
 */
package app.tasks;

import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.MapLibreMap;

public final class CameraIdleListener implements MapLibreMap.OnCameraIdleListener {
    public final MapController controller;
    public final MapLibreMap map;

    public CameraIdleListener(MapController mapController2, MapLibreMap mapLibreMap) {
        this.controller = mapController2;
        this.map = mapLibreMap;
    }

    @Override // org.maplibre.android.maps.MapLibreMap.OnCameraIdleListener
    public final void onCameraIdle() {
        MapController mapController2 = this.controller;
        MapLibreMap mapLibreMap = this.map;
        CameraPosition cameraPosition = mapLibreMap.getCameraPosition();
        LatLng latLng = cameraPosition.target;
        // A camera position with no target writes nothing, so the stored values stay as they were.
        // apply() saves in the background, and latitude and longitude are narrowed from double to
        // float before storing.
        if (latLng != null) {
            mapController2.activity.getSharedPreferences("karta_pogled", 0).edit().putFloat("lat", (float) latLng.getLatitude()).putFloat("lon", (float) latLng.getLongitude()).putFloat("zoom", (float) cameraPosition.zoom).apply();
        }
    }
}
