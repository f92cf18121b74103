// Stand-in of MapLibre's org.maplibre.android.geometry.VisibleRegion for the Robolectric host.
package org.maplibre.android.geometry;

public class VisibleRegion {
    public final LatLng farLeft;
    public final LatLng farRight;
    public final LatLng nearLeft;
    public final LatLng nearRight;
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLng farLeft, LatLng farRight, LatLng nearLeft, LatLng nearRight, LatLngBounds latLngBounds) {
        this.farLeft = farLeft;
        this.farRight = farRight;
        this.nearLeft = nearLeft;
        this.nearRight = nearRight;
        this.latLngBounds = latLngBounds;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof VisibleRegion)) {
            return false;
        }
        VisibleRegion v = (VisibleRegion) o;
        return farLeft.equals(v.farLeft) && farRight.equals(v.farRight) && nearLeft.equals(v.nearLeft)
            && nearRight.equals(v.nearRight) && latLngBounds.equals(v.latLngBounds);
    }

    @Override
    public int hashCode() {
        return farLeft.hashCode() + 90 * nearLeft.hashCode() + 180 * farRight.hashCode()
            + 270 * nearRight.hashCode() + 360 * latLngBounds.hashCode();
    }

    @Override
    public String toString() {
        return "[farLeft [" + farLeft + "], farRight [" + farRight + "], nearLeft [" + nearLeft + "], nearRight ["
            + nearRight + "], latLngBounds [" + latLngBounds + "]]";
    }
}
