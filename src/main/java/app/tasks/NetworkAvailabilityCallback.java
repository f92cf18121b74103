/*
 * Network callback whose behaviour depends on kind. For kind 0, once a network is available it
 * posts a MainUiUpdater with code 1 onto the activity's UI thread, because ConnectivityManager
 * callbacks do not run on the main thread. Other kinds do nothing, and kind 0 needs a MainActivity
 * as target.
 */
package app.tasks;

import android.net.ConnectivityManager;
import android.net.Network;

import kotlin.jvm.internal.Intrinsics;

import si.pelravia.mejniki.ui.MainActivity;

public final class NetworkAvailabilityCallback extends ConnectivityManager.NetworkCallback {
    public final int kind;
    public final Object target;

    public NetworkAvailabilityCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onAvailable(Network network) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(network, "network");
                MainActivity mainActivity = (MainActivity) this.target;
                mainActivity.runOnUiThread(new MainUiUpdater(mainActivity, 1));
                return;
        }
    }
}
