// Stand-in of MapLibre's org.maplibre.android.camera.CameraUpdate for the Robolectric host.
package org.maplibre.android.camera;

import org.maplibre.android.maps.MapLibreMap;

public interface CameraUpdate {
    CameraPosition getCameraPosition(MapLibreMap maplibreMap);
}
