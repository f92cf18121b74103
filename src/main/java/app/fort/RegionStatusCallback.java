/*
 * Collects the completed resource size of one listed region and counts down the shared active
 * counter. The callback that brings the counter to zero, success or error, runs buildAreas over
 * all regions with the gathered sizes. Example: three regions take the counter from 3 to 2, 1 and
 * 0, and the third reply builds the areas.
 */
package app.fort;

import kotlin.jvm.internal.Ref.IntRef;

import java.util.HashMap;
import java.util.List;

import org.maplibre.android.offline.OfflineRegion;
import org.maplibre.android.offline.OfflineRegionStatus;

public final class RegionStatusCallback implements OfflineRegion.OfflineRegionStatusCallback {
    public final HashMap sizes;
    public final OfflineRegion region;
    public final IntRef active;
    public final List regions;
    public final y2.l_2 callback;

    public RegionStatusCallback(HashMap sizes, OfflineRegion region, IntRef active, List regions, y2.l_2 callback) {
        this.sizes = sizes;
        this.region = region;
        this.active = active;
        this.regions = regions;
        this.callback = callback;
    }

    @Override
    public void onStatus(OfflineRegionStatus offlineRegionStatus) {
        HashMap hashMap = this.sizes;
        Long id = this.region.getId();
        // A null status is recorded as size 0 rather than skipped, so the region still counts
        // toward its area's velikost as zero.
        Long completedSize = offlineRegionStatus != null ? offlineRegionStatus.getCompletedResourceSize() : 0L;
        hashMap.put(id, completedSize);
        int i = this.active.element - 1;
        this.active.element = i;
        if (i == 0) {
            OfflineAreaUtilsKt.buildAreas(this.regions, this.sizes, this.callback);
        }
    }

    @Override
    public void onError(String error) {
        this.sizes.put(this.region.getId(), 0L);
        int i = this.active.element - 1;
        this.active.element = i;
        if (i == 0) {
            OfflineAreaUtilsKt.buildAreas(this.regions, this.sizes, this.callback);
        }
    }
}
