/*
 * Ignores both outcomes of a region delete: success does nothing, and the error message only
 * reaches z2.j_2.e.
 */
package app.fort;

import org.maplibre.android.offline.OfflineRegion;

public final class QuietDeleteCallback implements OfflineRegion.OfflineRegionDeleteCallback {
    @Override
    public void onDelete() {
    }

    @Override
    public void onError(String error) {
        z2.j_2.e(error, "error");
    }
}
