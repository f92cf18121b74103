/*
 * Counts down the deletes of one area's regions through a shared IntRef. Successes and errors both
 * decrement it, and whichever callback brings it to zero calls onFinished. When that last callback
 * is a success, it first asks the OfflineManager to pack its database.
 */
package app.fort;

import kotlin.jvm.internal.Ref.IntRef;

import android.content.Context;

import org.maplibre.android.offline.OfflineManager;
import org.maplibre.android.offline.OfflineRegion;

public final class RegionDeleteCallback implements OfflineRegion.OfflineRegionDeleteCallback {
    public final IntRef remaining;
    public final Context ctx;
    public final y2.a_2 onFinished;

    public RegionDeleteCallback(IntRef remaining, Context context, y2.a_2 onFinished) {
        this.remaining = remaining;
        this.ctx = context;
        this.onFinished = onFinished;
    }

    @Override
    public void onDelete() {
        int i = this.remaining.element - 1;
        this.remaining.element = i;
        if (i == 0) {
            OfflineManager.Companion companion = OfflineManager.Companion;
            Context applicationContext = this.ctx.getApplicationContext();
            z2.j_2.d(applicationContext, "getApplicationContext(...)");
            companion.getInstance(applicationContext).packDatabase(new PackDatabaseCallback());
            this.onFinished.b();
        }
    }

    @Override
    public void onError(String error) {
        z2.j_2.e(error, "error");
        int i = this.remaining.element - 1;
        this.remaining.element = i;
        // An error as the last callback skips packing, so no packDatabase request follows a delete
        // whose final reply failed.
        if (i == 0) {
            this.onFinished.b();
        }
    }
}
