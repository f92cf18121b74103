// Stand-in of MapLibre's org.maplibre.android.offline.OfflineTilePyramidRegionDefinition for the Robolectric host.
package org.maplibre.android.offline;

import org.maplibre.android.geometry.LatLngBounds;

public class OfflineTilePyramidRegionDefinition implements OfflineRegionDefinition {
    private final String styleURL;
    private final LatLngBounds bounds;
    private final double minZoom;
    private final double maxZoom;
    private final float pixelRatio;
    private final boolean includeIdeographs;

    public OfflineTilePyramidRegionDefinition(String styleURL, LatLngBounds bounds, double minZoom, double maxZoom,
                                              float pixelRatio) {
        this(styleURL, bounds, minZoom, maxZoom, pixelRatio, false);
    }

    public OfflineTilePyramidRegionDefinition(String styleURL, LatLngBounds bounds, double minZoom, double maxZoom,
                                              float pixelRatio, boolean includeIdeographs) {
        this.styleURL = styleURL;
        this.bounds = bounds;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.pixelRatio = pixelRatio;
        this.includeIdeographs = includeIdeographs;
    }

    @Override
    public LatLngBounds getBounds() {
        return bounds;
    }

    @Override
    public double getMinZoom() {
        return minZoom;
    }

    @Override
    public double getMaxZoom() {
        return maxZoom;
    }

    @Override
    public float getPixelRatio() {
        return pixelRatio;
    }

    @Override
    public boolean getIncludeIdeographs() {
        return includeIdeographs;
    }

    @Override
    public String getStyleURL() {
        return styleURL;
    }

    @Override
    public String getType() {
        return "tileregion";
    }

    /**
     * The number of Web-Mercator tiles z/x/y that cover the bounds at each whole zoom level from the minimum to the
     * maximum zoom (an unbounded maximum counts up to zoom 22). Used by the stand-in's OfflineRegion.
     */
    long tileCount() {
        // Each z/x/y is counted once. MapLibre counts the tiles of every source in the style, each
        // with its own tile size and zoom range.
        if (bounds == null) {
            return 0;
        }
        int zMin = (int) Math.max(0, Math.floor(minZoom));
        int zMax = (int) Math.min(22, Double.isInfinite(maxZoom) ? 22 : Math.floor(maxZoom));
        long count = 0;
        for (int z = zMin; z <= zMax; z++) {
            long n = 1L << z;
            long x0 = tile(Math.floor(mercatorX(bounds.longitudeWest) * n), n);
            long x1 = Math.max(x0, tile(Math.ceil(mercatorX(bounds.longitudeEast) * n) - 1, n));
            long y0 = tile(Math.floor(mercatorY(bounds.latitudeNorth) * n), n);
            long y1 = Math.max(y0, tile(Math.ceil(mercatorY(bounds.latitudeSouth) * n) - 1, n));
            long columns;
            if (bounds.longitudeWest > bounds.longitudeEast) {
                // crosses the antimeridian: from the west edge to the end of the world, then from its start
                long east = tile(Math.ceil(mercatorX(bounds.longitudeEast) * n) - 1, n);
                columns = (n - x0) + (east + 1);
            } else {
                columns = x1 - x0 + 1;
            }
            count += columns * (y1 - y0 + 1);
        }
        return count;
    }

    private static long tile(double value, long n) {
        return (long) Math.max(0, Math.min(n - 1, value));
    }

    private static double mercatorX(double longitude) {
        double lon = ((longitude + 180.0) % 360.0 + 360.0) % 360.0;
        if (longitude >= 180.0) {
            lon = 360.0;
        }
        return lon / 360.0;
    }

    private static double mercatorY(double latitude) {
        double lat = Math.toRadians(Math.max(-85.051128779806604, Math.min(85.051128779806604, latitude)));
        return (1.0 - Math.log(Math.tan(lat) + 1.0 / Math.cos(lat)) / Math.PI) / 2.0;
    }
}
