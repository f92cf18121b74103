// Stand-in of MapLibre's org.maplibre.android.style.layers.CannotAddLayerException for the Robolectric host.
package org.maplibre.android.style.layers;

public class CannotAddLayerException extends RuntimeException {
    public CannotAddLayerException(String message) {
        super(message);
    }
}
