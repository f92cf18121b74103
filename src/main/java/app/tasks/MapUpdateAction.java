/*
 * Deferred action that, when run, calls AddAzimuthOverlay.positionOverlay with the stored
 * activity, coordinates and dial, then returns the Unit value.
 */
package app.tasks;

import si.pelravia.mejniki.ui.MainActivity;

public final class MapUpdateAction implements y2.a_2{
    public final MainActivity activity;
    public final double latitude;
    public final double longitude;
    public final AzimuthDialView dial;

    /**
     * m is the latitude and n the longitude, passed to positionOverlay in that order.
     */
    public MapUpdateAction(final MainActivity l, final double m, final double n, final AzimuthDialView o) {
        this.activity = l;
        this.latitude = m;
        this.longitude = n;
        this.dial = o;
    }

    @Override
    public final Object b() {
        AddAzimuthOverlay.positionOverlay(this.activity, this.latitude, this.longitude, this.dial);
        return k2.k_2.a;
    }
}
