// Stand-in of MapLibre's org.maplibre.android.maps.Projection for the Robolectric host: plain Web-Mercator math
// (512-dp tiles, as MapLibre) for the map view's size in pixels and the map's current camera (target, zoom, bearing,
// padding; tilt is not applied).
package org.maplibre.android.maps;

import android.graphics.PointF;

import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.geometry.LatLngBounds;
import org.maplibre.android.geometry.VisibleRegion;

public class Projection {
    static final double TILE_SIZE_DP = 512.0;
    static final double MAX_LATITUDE = 85.051128779806604;
    private static final double EARTH_CIRCUMFERENCE = 2 * Math.PI * 6378137.0;

    private final MapLibreMap maplibreMap;

    Projection(MapLibreMap maplibreMap) {
        this.maplibreMap = maplibreMap;
    }

    public LatLng fromScreenLocation(PointF point) {
        CameraPosition camera = maplibreMap.getCameraPosition();
        double worldSize = worldSize(camera.zoom);
        double[] center = centerOnScreen(camera);
        double dx = point.x - center[0];
        double dy = point.y - center[1];
        double angle = Math.toRadians(camera.bearing);
        double wx = dx * Math.cos(angle) - dy * Math.sin(angle);
        double wy = dx * Math.sin(angle) + dy * Math.cos(angle);
        double x = mercatorX(target(camera).getLongitude()) * worldSize + wx;
        double y = mercatorY(target(camera).getLatitude()) * worldSize + wy;
        return new LatLng(latitudeOf(y / worldSize), x / worldSize * 360.0 - 180.0);
    }

    public PointF toScreenLocation(LatLng location) {
        CameraPosition camera = maplibreMap.getCameraPosition();
        double worldSize = worldSize(camera.zoom);
        double[] center = centerOnScreen(camera);
        double wx = (mercatorX(location.getLongitude()) - mercatorX(target(camera).getLongitude())) * worldSize;
        double wy = (mercatorY(location.getLatitude()) - mercatorY(target(camera).getLatitude())) * worldSize;
        double angle = Math.toRadians(-camera.bearing);
        double dx = wx * Math.cos(angle) - wy * Math.sin(angle);
        double dy = wx * Math.sin(angle) + wy * Math.cos(angle);
        return new PointF((float) (center[0] + dx), (float) (center[1] + dy));
    }

    public VisibleRegion getVisibleRegion() {
        float width = maplibreMap.viewWidth();
        float height = maplibreMap.viewHeight();
        LatLng topLeft = fromScreenLocation(new PointF(0, 0));
        LatLng topRight = fromScreenLocation(new PointF(width, 0));
        LatLng bottomRight = fromScreenLocation(new PointF(width, height));
        LatLng bottomLeft = fromScreenLocation(new PointF(0, height));
        LatLngBounds bounds = new LatLngBounds.Builder()
            .include(topLeft).include(topRight).include(bottomRight).include(bottomLeft).build();
        return new VisibleRegion(topLeft, topRight, bottomLeft, bottomRight, bounds);
    }

    /** Meters covered by one screen pixel at the given latitude at the current zoom. */
    public double getMetersPerPixelAtLatitude(double latitude) {
        double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
        return Math.cos(Math.toRadians(lat)) * EARTH_CIRCUMFERENCE / worldSize(maplibreMap.getCameraPosition().zoom);
    }

    double worldSize(double zoom) {
        return TILE_SIZE_DP * maplibreMap.pixelRatio() * Math.pow(2.0, zoom);
    }

    private double[] centerOnScreen(CameraPosition camera) {
        double[] padding = camera.padding;
        double left = padding != null && padding.length == 4 ? padding[0] : 0;
        double top = padding != null && padding.length == 4 ? padding[1] : 0;
        double right = padding != null && padding.length == 4 ? padding[2] : 0;
        double bottom = padding != null && padding.length == 4 ? padding[3] : 0;
        return new double[] {
            left + (maplibreMap.viewWidth() - left - right) / 2.0,
            top + (maplibreMap.viewHeight() - top - bottom) / 2.0
        };
    }

    private static LatLng target(CameraPosition camera) {
        return camera.target != null ? camera.target : new LatLng();
    }

    /** Web-Mercator x in [0, 1] of a longitude. */
    static double mercatorX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** Web-Mercator y in [0, 1] (north at 0) of a latitude. */
    static double mercatorY(double latitude) {
        double lat = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude)));
        return (1.0 - Math.log(Math.tan(lat) + 1.0 / Math.cos(lat)) / Math.PI) / 2.0;
    }

    static double latitudeOf(double mercatorY) {
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * mercatorY))));
        return Math.max(-90.0, Math.min(90.0, lat));
    }
}
