// Stand-in of MapLibre's org.maplibre.android.exceptions.MapLibreConfigurationException for the Robolectric host.
package org.maplibre.android.exceptions;

public class MapLibreConfigurationException extends RuntimeException {
    public MapLibreConfigurationException() {
        super("\nUsing MapView requires calling MapLibre.getInstance(Context context) before inflating or creating the view.");
    }
}
