/*
 * Ignores the result of the packDatabase request that RegionDeleteCallback makes after an area's
 * last region is deleted.
 */
package app.fort;

import org.maplibre.android.offline.OfflineManager;

public final class PackDatabaseCallback implements OfflineManager.FileSourceCallback {
    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(String message) {
        z2.j_2.e(message, "message");
    }
}
