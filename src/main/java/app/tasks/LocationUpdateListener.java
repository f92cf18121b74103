/*
 * Reacts to each location fix by storing it on the activity, updating the compass declination,
 * moving the map, setting the movement direction on the direction view and refreshing the location
 * UI. The compass listener, map and binding are late-initialised activity properties. If any of
 * them is still unset, the call throws before the later steps run, so the activity must set them
 * before this listener receives fixes.
 */
package app.tasks;

import android.hardware.GeomagneticField;
import android.location.Location;
import android.location.LocationListener;

import app.databinding.MainBinding;
import app.fort.CompassListener;
import si.pelravia.mejniki.ui.MainActivity;
import kotlin.jvm.internal.Intrinsics;

public final class LocationUpdateListener implements LocationListener {
    public final MainActivity activity;

    public LocationUpdateListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.location.LocationListener
    public final void onLocationChanged(Location location) {
        String[] directions = MainActivity.compassDirections;
        Intrinsics.checkNotNullParameter(location, "lega");
        MainActivity mainActivity = this.activity;
        mainActivity.lastLocation = location;
        CompassListener compassListener = mainActivity.compassListener;
        if (compassListener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("senzorSmeri");
            throw null;
        }
        // GeomagneticField gives the declination in degrees for this position and the current
        // time, which the compass listener keeps alongside its readings.
        compassListener.declination = new GeomagneticField((float) location.getLatitude(), (float) location.getLongitude(), (float) location.getAltitude(), System.currentTimeMillis()).getDeclination();
        MapController map = mainActivity.map;
        if (map == null) {
            Intrinsics.throwUninitializedPropertyAccessException("karta");
            throw null;
        }
        // locationReady is passed and then cleared, so only the first fix after the activity sets
        // it sees true.
        map.onLocationUpdate(mainActivity.locationReady, location.getLongitude(), location.getLatitude());
        mainActivity.locationReady = false;
        MainBinding binding = mainActivity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        // A bearing is passed only when the fix has both a bearing and a speed above 1 m/s; below
        // that speed, or without either value, null is passed instead.
        binding.directionView.setSmerGibanja((location.hasBearing() && location.hasSpeed() && location.getSpeed() > 1.0f) ? Float.valueOf(location.getBearing()) : null);
        mainActivity.updateLocationUi();
    }
}
