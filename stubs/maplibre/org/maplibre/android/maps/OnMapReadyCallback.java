// Stand-in of MapLibre's org.maplibre.android.maps.OnMapReadyCallback for the Robolectric host.
package org.maplibre.android.maps;

public interface OnMapReadyCallback {
    void onMapReady(MapLibreMap maplibreMap);
}
