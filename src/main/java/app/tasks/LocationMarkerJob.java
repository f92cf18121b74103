/*
 * Coroutine body that turns a list of landmarks into marker entries relative to one location and
 * returns only the two nearest. Each point's latitude, longitude and code are passed to
 * MainActivity.createMarkerInfo. The results are sorted by their razdaljaM distance field, and the
 * first two are kept.
 */
package app.tasks;

import android.location.Location;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import si.pelravia.mejniki.ui.MainActivity;

public final class LocationMarkerJob extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Captured at construction and handed unchanged to every copy made by create.
     */
    public final List points;
    public final Location location;

    public LocationMarkerJob(List list, Location location, Continuation continuation) {
        super(2, continuation);
        this.points = list;
        this.location = location;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LocationMarkerJob(this.points, this.location, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LocationMarkerJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        List list = this.points;
        Location location = this.location;
        // Worked case: three entries with razdaljaM 120, 40 and 300 sort to 40, 120, 300, and the
        // result is the entries at 40 and 120; a list with fewer than two points is returned
        // whole.
        ArrayList arrayList = new ArrayList(l2.l_2.q0(list));
        Iterator it = list.iterator();
        while (it.hasNext()) {
            // Every element must be a Landmark, and the entries built must be Target objects for
            // the sort comparator, or a ClassCastException ends the job.
            Landmark mapPoint = (Landmark) it.next();
            arrayList.add(MainActivity.createMarkerInfo(location, mapPoint.lat, mapPoint.lon, mapPoint.code, false));
        }
        // Keep the two entries that sort first
        return CollectionsKt.take(CollectionsKt.sortedWith(arrayList, (a, b) -> Float.compare(((Target) a).razdaljaM, ((Target) b).razdaljaM)), 2);
    }
}
