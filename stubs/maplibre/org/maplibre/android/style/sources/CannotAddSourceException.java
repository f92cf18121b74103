// Stand-in of MapLibre's org.maplibre.android.style.sources.CannotAddSourceException for the Robolectric host.
package org.maplibre.android.style.sources;

public class CannotAddSourceException extends RuntimeException {
    public CannotAddSourceException(String message) {
        super(message);
    }
}
