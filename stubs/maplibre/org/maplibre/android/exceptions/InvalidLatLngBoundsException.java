// Stand-in of MapLibre's org.maplibre.android.exceptions.InvalidLatLngBoundsException for the Robolectric host.
package org.maplibre.android.exceptions;

public class InvalidLatLngBoundsException extends RuntimeException {
    public InvalidLatLngBoundsException(int latLngsListSize) {
        super("Cannot create a LatLngBounds from " + latLngsListSize + " items");
    }
}
