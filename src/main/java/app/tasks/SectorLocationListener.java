/*
 * Appends GPS fixes to the current track segment while the session is in the SNEMA state, adds the
 * travelled distance to SessionState and posts a CaptureRunnable on the main thread after each
 * stored point. Fixes are filtered by accuracy and by a minimum movement first.
 */
package app.tasks;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

import si.pelravia.mejniki.ui.SledService;
import app.fort.RunState;
import app.fort.SessionState;
import app.fort.TrackPoint;

public final class SectorLocationListener implements LocationListener {
    public SectorLocationListener(SledService service) {
        this.service = service;
    }

    public final SledService service;

    @Override public void onLocationChanged(Location l) {
        if (SessionState.state != RunState.SNEMA) {
            return;
        }
        // Fixes with a reported accuracy worse than 40 m are dropped; exactly 40 is kept, and
        // fixes with no accuracy pass.
        if (l.hasAccuracy() && l.getAccuracy() > 40) {
            return;
        }

        List<TrackPoint> segment = (List<TrackPoint>) l2.j_2.G0(SessionState.segments);
        if (segment == null) {
            return;
        }

        TrackPoint last = (TrackPoint) l2.j_2.G0(segment);
        if (last != null) {
            float[] results = new float[1];
            Location.distanceBetween(last.latitude, last.longitude, l.getLatitude(), l.getLongitude(), results);
            final float distance = results[0];
            // A fix under 3 m from the last stored point is discarded without replacing it, so
            // slow movement is measured against that same point until the gap reaches 3 m.
            if (distance < 3) return;

            SessionState.distance += (double) distance;
            service.startInForeground();
        }

        // The first point of a segment skips the distance check, and a missing altitude is stored
        // as NaN.
        segment.add(new TrackPoint(
                l.getLatitude(),
                l.getLongitude(),
                l.hasAltitude() ? l.getAltitude() : Double.NaN,
                System.currentTimeMillis()));
        new Handler(Looper.getMainLooper()).post(new CaptureRunnable(0));
    }

    @Override public void onStatusChanged(String p, int s, Bundle b) {}
    @Override public void onProviderEnabled(String p)  {}
    @Override public void onProviderDisabled(String p) {}
}
