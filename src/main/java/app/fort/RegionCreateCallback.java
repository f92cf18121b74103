/*
 * Handles the creation of one offline region during a download. On success, the region joins
 * regionsList under its lock and active is incremented. A RegionDownloadObserver that shares the
 * same sizes, completed, errorHolder and callbacks is then attached, and downloading starts. On
 * failure, the error is recorded and the region is counted as finished so the download can still
 * reach its end.
 */
package app.fort;

import kotlin.jvm.internal.Ref.ObjectRef;

import kotlin.jvm.internal.Ref.IntRef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import app.tasks.MainProgressUpdater;

import org.maplibre.android.offline.OfflineManager;
import org.maplibre.android.offline.OfflineRegion;

public final class RegionCreateCallback implements OfflineManager.CreateOfflineRegionCallback {
    public final ArrayList regionsList;
    public final IntRef active;
    public final HashMap sizes;
    public final HashSet completed;
    public final MainProgressUpdater onProgress;
    /**
     * The planned regions; their count is the number of entries completed must hold before
     * updateProgress finishes.
     */
    public final ArrayList regions;
    public final DownloadJob job;
    public final ObjectRef errorHolder;
    public final MainProgressUpdater onFinish;

    public RegionCreateCallback(ArrayList regionsList, IntRef active, HashMap sizes, HashSet completed, MainProgressUpdater onProgress, ArrayList regions, DownloadJob job, ObjectRef errorHolder, MainProgressUpdater onFinish) {
        this.regionsList = regionsList;
        this.active = active;
        this.sizes = sizes;
        this.completed = completed;
        this.onProgress = onProgress;
        this.regions = regions;
        this.job = job;
        this.errorHolder = errorHolder;
        this.onFinish = onFinish;
    }

    @Override
    public void onCreate(OfflineRegion offlineRegion) {
        z2.j_2.e(offlineRegion, "offlineRegion");
        ArrayList arrayList = this.regionsList;
        synchronized(arrayList) {
            arrayList.add(offlineRegion);
        }
        this.active.element++;
        offlineRegion.setObserver(new RegionDownloadObserver(this.sizes, offlineRegion, this.completed, this.onProgress, this.regions, this.job, this.errorHolder, this.regionsList, this.onFinish));
        // 1 is OfflineRegion.STATE_ACTIVE. The observer is attached before this call so that it
        // sees the download's status updates from the start.
        offlineRegion.setDownloadState(1);
    }

    @Override
    public void onError(String error) {
        z2.j_2.e(error, "error");
        this.errorHolder.element = error;
        HashSet hashSet = this.completed;
        // A unique negative id marks the failed region as finished
        hashSet.add(Long.valueOf(-(this.active.element + hashSet.size() + 1)));
        OfflineAreaUtilsKt.updateProgress(this.sizes, this.onProgress, this.completed, this.regions, this.job, this.errorHolder, this.regionsList, this.onFinish);
    }
}
