/*
 * Takes the result of a multiple-permission request as a map from permission to granted flag. If
 * the map is empty or no flag is true, it shows a long toast saying location permission is needed
 * and stops. Otherwise it starts location updates on MainActivity and, when a download is marked
 * as running, clears that mark and shows the nodes.
 */
package app.tasks;

import androidx.activity.result.ActivityResultCallback;
import android.widget.Toast;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import app.util.Strings;

import si.pelravia.mejniki.ui.MainActivity;

public final class LocationPermissionCallback implements ActivityResultCallback<Object> {

    public final MainActivity activity;

    public LocationPermissionCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override public void onActivityResult(Object result) {
        Map rezultat = (Map) result;
        String[] permissions = MainActivity.permissions;
        z2.j_2.e(rezultat, "rezultat");
        Collection values = rezultat.values();
        MainActivity host = activity;
        // Goes on as soon as any of the requested permissions was granted.
        if (!values.isEmpty()) {
            Iterator iterator = values.iterator();
            // Keeps looping while the flags read are false; reaching the end without a true one
            // means nothing was granted.
            do {
                if (!iterator.hasNext()) {
                    Toast.makeText(host, Strings.pick("Za prikaz lege je potrebno dovoljenje za lokacijo", "Location permission is required to show your position"), Toast.LENGTH_LONG).show();
                    return;
                }
            } while (!((Boolean) iterator.next()).booleanValue());

        } else {
            Toast.makeText(host, Strings.pick("Za prikaz lege je potrebno dovoljenje za lokacijo", "Location permission is required to show your position"), Toast.LENGTH_LONG).show();
            return;
        }

        host.startLocationUpdates();

        // The flag is cleared before showNodes, so later results do not call it again unless
        // something sets the flag anew.
        if (host.downloadRunning) {
            host.downloadRunning = false;
            host.showNodes();
        }
    }
}
