/*
 * Receives the list of stored offline regions and asks each one for its status.
 * RegionStatusCallback collects the sizes, and once the last status arrives, buildAreas turns them
 * into areas for callback. A null or empty list and a listing error both report an empty list
 * straight away, so callback is called in every case.
 */
package app.fort;

import kotlin.collections.CollectionsKt;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Ref.IntRef;

import java.util.HashMap;
import java.util.List;

import org.maplibre.android.offline.OfflineManager;
import org.maplibre.android.offline.OfflineRegion;

public final class ListRegionsCallback implements OfflineManager.ListOfflineRegionsCallback {
    public final y2.l_2 callback;

    public ListRegionsCallback(y2.l_2 callback) {
        this.callback = callback;
    }

    @Override
    public void onList(OfflineRegion[] offlineRegionArr) {
        List asList = offlineRegionArr != null ? ArraysKt.asList(offlineRegionArr) : null;
        if (asList == null) {
            asList = CollectionsKt.emptyList();
        }
        if (asList.isEmpty()) {
            this.callback.c(CollectionsKt.emptyList());
            return;
        }
        HashMap hashMap = new HashMap();
        // Shared countdown that starts at the region count; each RegionStatusCallback decrements
        // it, and the one that reaches zero triggers buildAreas.
        IntRef intRef = new IntRef();
        intRef.element = asList.size();
        for (OfflineRegion offlineRegion : (List<OfflineRegion>) asList) {
            offlineRegion.getStatus(new RegionStatusCallback(hashMap, offlineRegion, intRef, asList, this.callback));
        }
    }

    @Override
    public void onError(String error) {
        z2.j_2.e(error, "error");
        this.callback.c(CollectionsKt.emptyList());
    }
}
