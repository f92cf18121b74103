/*
 * Follows the download of one region and feeds the shared progress state. Each status update
 * stores the region's latest (completed, required) resource counts, marks the region done and
 * inactive when complete, and then calls updateProgress. Exceeding the tile count limit records an
 * error and also counts the region as done, while onError only records the message.
 */
package app.fort;

import kotlin.jvm.internal.Ref.ObjectRef;

import kotlin.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import app.tasks.MainProgressUpdater;

import org.maplibre.android.offline.OfflineRegion;
import org.maplibre.android.offline.OfflineRegionError;
import org.maplibre.android.offline.OfflineRegionStatus;

public final class RegionDownloadObserver implements OfflineRegion.OfflineRegionObserver {
    public final HashMap sizes;
    public final OfflineRegion region;
    public final HashSet completed;
    public final MainProgressUpdater onProgress;
    public final ArrayList regions;
    public final DownloadJob job;
    public final ObjectRef errorHolder;
    public final ArrayList createdRegions;
    public final MainProgressUpdater onFinish;

    public RegionDownloadObserver(HashMap sizes, OfflineRegion region, HashSet completed, MainProgressUpdater onProgress, ArrayList regions, DownloadJob job, ObjectRef errorHolder, ArrayList createdRegions, MainProgressUpdater onFinish) {
        this.sizes = sizes;
        this.region = region;
        this.completed = completed;
        this.onProgress = onProgress;
        this.regions = regions;
        this.job = job;
        this.errorHolder = errorHolder;
        this.createdRegions = createdRegions;
        this.onFinish = onFinish;
    }

    @Override
    public void onStatusChanged(OfflineRegionStatus status) {
        z2.j_2.e(status, "status");
        OfflineRegion offlineRegion = this.region;
        Long id = offlineRegion.getId();
        Long completedResourceCount = status.getCompletedResourceCount();
        Long requiredResourceCount = status.getRequiredResourceCount();
        // Replacing the pair keyed by region id keeps the totals in updateProgress equal to the
        // latest counts rather than a running sum.
        this.sizes.put(id, new Pair(completedResourceCount, requiredResourceCount));
        if (status.isComplete()) {
            this.completed.add(offlineRegion.getId());
            // 0 is OfflineRegion.STATE_INACTIVE, which stops further downloading for this region.
            offlineRegion.setDownloadState(0);
        }
        OfflineAreaUtilsKt.updateProgress(this.sizes, this.onProgress, this.completed, this.regions, this.job, this.errorHolder, this.createdRegions, this.onFinish);
    }

    @Override
    public void mapboxTileCountLimitExceeded(long limit) {
        this.errorHolder.element = "Prese" + ((char) 382) + "na omejitev plo\u0161" + ((char) 269) + "ic (" + limit + ")";
        // Counting the region as done lets the whole download finish. Since errorHolder is now
        // set, that finish deletes every created region and reports failure.
        this.completed.add(this.region.getId());
        OfflineAreaUtilsKt.updateProgress(this.sizes, this.onProgress, this.completed, this.regions, this.job, this.errorHolder, this.createdRegions, this.onFinish);
    }

    @Override
    public void onError(OfflineRegionError error) {
        z2.j_2.e(error, "error");
        // No progress update follows here. The message only takes effect when a later status or
        // limit callback brings the download to its finish, where it turns the outcome into
        // failure.
        this.errorHolder.element = error.getReason() + ": " + error.getMessage();
    }
}
