// Stand-in of MapLibre's org.maplibre.android.offline.OfflineRegionDefinition for the Robolectric host.
package org.maplibre.android.offline;

import org.maplibre.android.geometry.LatLngBounds;

public interface OfflineRegionDefinition {
    LatLngBounds getBounds();

    double getMinZoom();

    double getMaxZoom();

    float getPixelRatio();

    boolean getIncludeIdeographs();

    String getStyleURL();

    String getType();
}
