// Stand-in of MapLibre's org.maplibre.android.geometry.LatLngBounds (Kotlin class in MapLibre 11, whose companion
// object is reached from Java as LatLngBounds.Companion or through the @JvmStatic methods) for the Robolectric host.
package org.maplibre.android.geometry;

import java.util.ArrayList;
import java.util.List;

import org.maplibre.android.exceptions.InvalidLatLngBoundsException;

public class LatLngBounds {
    public static final Companion Companion = new Companion();

    public final double latitudeNorth;
    public final double longitudeEast;
    public final double latitudeSouth;
    public final double longitudeWest;

    LatLngBounds(double northLatitude, double eastLongitude, double southLatitude, double westLongitude) {
        this.latitudeNorth = northLatitude;
        this.longitudeEast = eastLongitude;
        this.latitudeSouth = southLatitude;
        this.longitudeWest = westLongitude;
    }

    public LatLng getCenter() {
        return new LatLng((latitudeNorth + latitudeSouth) / 2, (longitudeEast + longitudeWest) / 2);
    }

    public double getLatNorth() {
        return latitudeNorth;
    }

    public double getLatSouth() {
        return latitudeSouth;
    }

    public double getLonEast() {
        return longitudeEast;
    }

    public double getLonWest() {
        return longitudeWest;
    }

    public LatLng getSouthWest() {
        return new LatLng(latitudeSouth, longitudeWest);
    }

    public LatLng getNorthEast() {
        return new LatLng(latitudeNorth, longitudeEast);
    }

    public LatLng getSouthEast() {
        return new LatLng(latitudeSouth, longitudeEast);
    }

    public LatLng getNorthWest() {
        return new LatLng(latitudeNorth, longitudeWest);
    }

    public double getLatitudeSpan() {
        return Math.abs(latitudeNorth - latitudeSouth);
    }

    public double getLongitudeSpan() {
        return Math.abs(longitudeEast - longitudeWest);
    }

    public boolean isEmptySpan() {
        return getLongitudeSpan() == 0.0 || getLatitudeSpan() == 0.0;
    }

    public LatLng[] toLatLngs() {
        return new LatLng[] {getNorthEast(), getSouthWest()};
    }

    public boolean contains(LatLng latLng) {
        double lat = latLng.getLatitude();
        double lon = latLng.getLongitude();
        return lat <= latitudeNorth && lat >= latitudeSouth && lon <= longitudeEast && lon >= longitudeWest;
    }

    public boolean contains(LatLngBounds other) {
        return contains(other.getNorthEast()) && contains(other.getSouthWest());
    }

    public LatLngBounds union(LatLngBounds bounds) {
        return union(bounds.latitudeNorth, bounds.longitudeEast, bounds.latitudeSouth, bounds.longitudeWest);
    }

    public LatLngBounds union(double northLat, double eastLon, double southLat, double westLon) {
        return new LatLngBounds(Math.max(latitudeNorth, northLat), Math.max(longitudeEast, eastLon),
            Math.min(latitudeSouth, southLat), Math.min(longitudeWest, westLon));
    }

    public LatLngBounds intersect(LatLngBounds box) {
        return intersect(box.latitudeNorth, box.longitudeEast, box.latitudeSouth, box.longitudeWest);
    }

    public LatLngBounds intersect(double northLat, double eastLon, double southLat, double westLon) {
        double north = Math.min(latitudeNorth, northLat);
        double south = Math.max(latitudeSouth, southLat);
        double east = Math.min(longitudeEast, eastLon);
        double west = Math.max(longitudeWest, westLon);
        if (north < south || east < west) {
            return null;
        }
        return new LatLngBounds(north, east, south, west);
    }

    public LatLngBounds include(LatLng latLng) {
        return new Builder().include(getNorthEast()).include(getSouthWest()).include(latLng).build();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LatLngBounds)) {
            return false;
        }
        LatLngBounds other = (LatLngBounds) o;
        return latitudeNorth == other.latitudeNorth && latitudeSouth == other.latitudeSouth
            && longitudeEast == other.longitudeEast && longitudeWest == other.longitudeWest;
    }

    @Override
    public int hashCode() {
        return (int) ((latitudeNorth + 90) + ((latitudeSouth + 90) * 1000)
            + ((longitudeEast + 180) * 1000000) + ((longitudeWest + 180) * 1000000000));
    }

    @Override
    public String toString() {
        return "N:" + latitudeNorth + "; E:" + longitudeEast + "; S:" + latitudeSouth + "; W:" + longitudeWest;
    }

    public static LatLngBounds world() {
        return Companion.world();
    }

    public static LatLngBounds from(double latNorth, double lonEast, double latSouth, double lonWest) {
        return Companion.from(latNorth, lonEast, latSouth, lonWest);
    }

    public static LatLngBounds from(int z, int x, int y) {
        return Companion.from(z, x, y);
    }

    public static final class Companion {
        private Companion() {
        }

        public LatLngBounds world() {
            return from(90.0, 180.0, -90.0, -180.0);
        }

        public LatLngBounds from(double latNorth, double lonEast, double latSouth, double lonWest) {
            if (Double.isNaN(latNorth) || Double.isNaN(latSouth)) {
                throw new IllegalArgumentException("latitude must not be NaN");
            }
            if (Double.isNaN(lonEast) || Double.isNaN(lonWest)) {
                throw new IllegalArgumentException("longitude must not be NaN");
            }
            if (Double.isInfinite(lonEast) || Double.isInfinite(lonWest)) {
                throw new IllegalArgumentException("longitude must not be infinite");
            }
            if (latNorth > 90.0 || latNorth < -90.0 || latSouth > 90.0 || latSouth < -90.0) {
                throw new IllegalArgumentException("latitude must be between -90 and 90");
            }
            if (latNorth < latSouth) {
                throw new IllegalArgumentException("latNorth cannot be less than latSouth");
            }
            return new LatLngBounds(latNorth, lonEast, latSouth, lonWest);
        }

        /** Bounds of the Web-Mercator tile z/x/y. */
        public LatLngBounds from(int z, int x, int y) {
            double n = Math.pow(2.0, z);
            return new LatLngBounds(tileLat(y, n), x / n * 360.0 - 180.0, tileLat(y + 1, n), x / n * 360.0 - 180.0 + 360.0 / n);
        }

        private static double tileLat(int y, double n) {
            return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / n))));
        }
    }

    public static final class Builder {
        private final List<LatLng> latLngList = new ArrayList<>();

        public Builder() {
        }

        public LatLngBounds build() {
            if (latLngList.size() < 2) {
                throw new InvalidLatLngBoundsException(latLngList.size());
            }
            double north = -90.0;
            double south = 90.0;
            double east = -Double.MAX_VALUE;
            double west = Double.MAX_VALUE;
            for (LatLng p : latLngList) {
                north = Math.max(north, p.getLatitude());
                south = Math.min(south, p.getLatitude());
                east = Math.max(east, p.getLongitude());
                west = Math.min(west, p.getLongitude());
            }
            return new LatLngBounds(north, east, south, west);
        }

        public Builder includes(List<LatLng> latLngs) {
            latLngList.addAll(latLngs);
            return this;
        }

        public Builder include(LatLng latLng) {
            latLngList.add(latLng);
            return this;
        }
    }
}
