/*
 * Handles a single fix: the first update unregisters the listener from its LocationManager. If
 * callback.w() returns true, the location goes to callback.B with LocationCancelHandler.INSTANCE.
 */
package app.tasks;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import kotlin.jvm.internal.Intrinsics;

/**
 * Enkratna lokacija prek LocationManagerja.
 */
public final class SingleLocationListener implements LocationListener {
    public final LocationManager manager;
    public final J2.h callback;

    public SingleLocationListener(LocationManager locationManager, J2.h cancellableContinuation) {
        this.manager = locationManager;
        this.callback = cancellableContinuation;
    }

    @Override
    public final void onLocationChanged(Location location) {
        Intrinsics.checkNotNullParameter(location, "lokacija");
        // The listener is removed before the callback is touched, so later fixes from the provider
        // no longer reach it.
        this.manager.removeUpdates(this);
        J2.h cancellableContinuation = this.callback;
        if (cancellableContinuation.w()) {
            cancellableContinuation.B(location, LocationCancelHandler.INSTANCE);
        }
    }
}
