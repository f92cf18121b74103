// Stand-in of MapLibre's org.maplibre.android.camera.CameraUpdateFactory for the Robolectric host: each update
// computes the new camera from the map's current camera (and, for bounds, the map's view size).
package org.maplibre.android.camera;

import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.geometry.LatLngBounds;
import org.maplibre.android.maps.MapLibreMap;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraPositionUpdate(cameraPosition.bearing, cameraPosition.target, cameraPosition.tilt,
            cameraPosition.zoom, cameraPosition.padding);
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraPositionUpdate(-1, latLng, -1, -1, null);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return newLatLngBounds(bounds, padding, padding, padding, padding);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int paddingLeft, int paddingTop,
                                               int paddingRight, int paddingBottom) {
        return new CameraBoundsUpdate(bounds, new int[] {paddingLeft, paddingTop, paddingRight, paddingBottom});
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, double zoom) {
        return new CameraPositionUpdate(-1, latLng, -1, zoom, null);
    }

    public static CameraUpdate zoomIn() {
        return new ZoomUpdate(1, 1);
    }

    public static CameraUpdate zoomOut() {
        return new ZoomUpdate(1, -1);
    }

    public static CameraUpdate zoomBy(double amount) {
        return new ZoomUpdate(1, amount);
    }

    public static CameraUpdate zoomTo(double zoom) {
        return new ZoomUpdate(0, zoom);
    }

    public static CameraUpdate bearingTo(double bearing) {
        return new CameraPositionUpdate(bearing, null, -1, -1, null);
    }

    static final class CameraPositionUpdate implements CameraUpdate {
        private final double bearing;
        private final LatLng target;
        private final double tilt;
        private final double zoom;
        private final double[] padding;

        CameraPositionUpdate(double bearing, LatLng target, double tilt, double zoom, double[] padding) {
            this.bearing = bearing;
            this.target = target;
            this.tilt = tilt;
            this.zoom = zoom;
            this.padding = padding;
        }

        @Override
        public CameraPosition getCameraPosition(MapLibreMap maplibreMap) {
            CameraPosition previous = maplibreMap.getCameraPosition();
            CameraPosition.Builder builder = new CameraPosition.Builder(previous);
            if (target != null) {
                builder.target(target);
            }
            if (zoom >= 0) {
                builder.zoom(zoom);
            }
            if (bearing >= 0) {
                builder.bearing(bearing);
            }
            if (tilt >= 0) {
                builder.tilt(tilt);
            }
            if (padding != null) {
                builder.padding(padding);
            }
            return builder.build();
        }
    }

    static final class CameraBoundsUpdate implements CameraUpdate {
        private final LatLngBounds bounds;
        private final int[] padding;

        CameraBoundsUpdate(LatLngBounds bounds, int[] padding) {
            this.bounds = bounds;
            this.padding = padding;
        }

        @Override
        public CameraPosition getCameraPosition(MapLibreMap maplibreMap) {
            return maplibreMap.getCameraForLatLngBounds(bounds, padding);
        }
    }

    static final class ZoomUpdate implements CameraUpdate {
        /** 0: zoom to, 1: zoom by. */
        private final int type;
        private final double zoom;

        ZoomUpdate(int type, double zoom) {
            this.type = type;
            this.zoom = zoom;
        }

        @Override
        public CameraPosition getCameraPosition(MapLibreMap maplibreMap) {
            CameraPosition previous = maplibreMap.getCameraPosition();
            double value = type == 0 ? zoom : previous.zoom + zoom;
            return new CameraPosition.Builder(previous).zoom(value).build();
        }
    }
}
