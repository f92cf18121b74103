// Stand-in of MapLibre's org.maplibre.android.MapLibre (the SDK's entry point) for the Robolectric host.
package org.maplibre.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class MapLibre {
    private static MapLibre INSTANCE;

    private final Context context;
    private Boolean connected;

    private MapLibre(Context context) {
        this.context = context;
    }

    /** The instance for this application; a new application (as in each Robolectric test) gets a new instance. */
    public static synchronized MapLibre getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Replaced when the application changes; MapLibre keeps the first instance it creates.
        if (INSTANCE == null || INSTANCE.context != appContext) {
            INSTANCE = new MapLibre(appContext);
        }
        return INSTANCE;
    }

    public static synchronized boolean hasInstance() {
        return INSTANCE != null;
    }

    public static Context getApplicationContext() {
        return INSTANCE.context;
    }

    public static synchronized void setConnected(Boolean connected) {
        INSTANCE.connected = connected;
    }

    /** Whether the SDK takes the device as online: the value set by setConnected, else the active network's state. */
    @SuppressWarnings("deprecation")
    public static synchronized Boolean isConnected() {
        if (INSTANCE.connected != null) {
            return INSTANCE.connected;
        }
        ConnectivityManager cm = (ConnectivityManager) INSTANCE.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm != null ? cm.getActiveNetworkInfo() : null;
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
