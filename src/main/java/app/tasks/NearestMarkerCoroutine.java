/*
 * Suspend lambda that, for one location, returns the pair of stored points that bracket it. It
 * loads a map of keyed point lists from MilestoneLoader with the activity and measures the
 * distance to every point to find the nearest. It then uses the forward flag and a direction test
 * to choose the neighbor on one side, returning AreaNeighbors(earlier, later). An empty map, or no
 * point found, gives AreaNeighbors(null, null).
 */
package app.tasks;

import android.location.Location;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import si.pelravia.mejniki.ui.MainActivity;

import kotlin.coroutines.Continuation;
import app.fort.AreaNeighbors;
import app.fort.MilestoneLoader;
import app.fort.MilestonePoint;

import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Pair;
import kotlin.Unit;
import collections.Catalog;
import kotlin.collections.CollectionsKt;
import collections.Lists;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class NearestMarkerCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final MainActivity activity;

    public final Location location;

    public final boolean forward;

    public NearestMarkerCoroutine(MainActivity mainActivity, Location location, boolean z, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.location = location;
        this.forward = z;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new NearestMarkerCoroutine(this.activity, this.location, this.forward, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The body runs directly on the fresh copy made by create, and its AreaNeighbors result is
        // returned as is.
        return ((NearestMarkerCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        MilestoneLoader instance = MilestoneLoader.instance;
        Location location = this.location;
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNull(mainActivity, "ctx");
        // A point's neighbors are the entries next to it in the same list, so list order defines
        // what counts as next and previous.
        Map<String, List<MilestonePoint>> loadMilestones = instance.loadMilestones(mainActivity);
        if (loadMilestones.isEmpty()) {
            return new AreaNeighbors(null, null);
        }
        // d holds the best distance so far, and pair holds the key and index of that point.
        // Starting d at Double.MAX_VALUE lets the first finite distance take over.
        double d = Double.MAX_VALUE;
        Pair pair = null;
        for (Map.Entry entry : loadMilestones.entrySet()) {
            String str = (String) entry.getKey();
            Iterator it = ((List) entry.getValue()).iterator();
            int i = 0;
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Object next = it.next();
                int i2 = i + 1;
                // The index is checked for int overflow before it is used in a Pair.
                if (i < 0) {
                    Lists.throwIndexOverflow();
                    throw null;
                }
                MilestonePoint milestonePoint = (MilestonePoint) next;
                float[] fArr = new float[1];
                // distanceBetween writes the distance in meters into fArr[0].
                Location.distanceBetween(latitude, longitude, milestonePoint.lat, milestonePoint.lon, fArr);
                double d2 = (double) fArr[0];
                // Strict less-than keeps the first point found on a tie. For example, two points
                // both 5 m away keep the one reached first in map iteration order.
                if (d2 < d) {
                    d = d2;
                    pair = new Pair(str, Integer.valueOf(i));
                }
                i = i2;
            }
        }
        // pair stays null when every list is empty.
        if (pair == null) {
            return new AreaNeighbors(null, null);
        }
        String str2 = (String) pair.getFirst();
        int intValue = ((Number) pair.getSecond()).intValue();
        // Catalog.getValue is given a key that came from this same map.
        List list = (List) Catalog.getValue(loadMilestones, str2);
        // i3 is the step toward the next neighbor: +1 when forward is set and -1 otherwise. The
        // previous neighbor is one step the other way.
        int i3 = -1;
        if (this.forward) {
            i3 = 1;
        }
        MilestonePoint milestonePoint2 = (MilestonePoint) list.get(intValue);
        // getOrNull returns null past either end. For example, a nearest point at index 0 with
        // forward false has no next neighbor.
        MilestonePoint milestonePoint3 = (MilestonePoint) CollectionsKt.getOrNull(list, intValue + i3);
        MilestonePoint milestonePoint4 = (MilestonePoint) CollectionsKt.getOrNull(list, intValue - i3);
        if (milestonePoint3 != null) {
            // Multiplying longitude differences by cos(latitude) puts them on a scale comparable
            // to latitude differences. At 60 degrees cos is 0.5, so a longitude delta counts half.
            double cos = Math.cos(Math.toRadians(latitude));
            // the position lies past the nearest point in the direction of the next one
            if ((((milestonePoint3.lat - milestonePoint2.lat) * (latitude - milestonePoint2.lat)) + ((milestonePoint3.lon - milestonePoint2.lon) * cos * ((longitude - milestonePoint2.lon) * cos))) > 0.0d) {
                // Worked case: nearest (0,0), next (1,0), position (0.2,0) gives a dot product of
                // 1 × 0.2 = 0.2, which is above 0, so the result is (nearest, next).
                return new AreaNeighbors(milestonePoint2, milestonePoint3);
            }
        }
        // Reached when next is missing or the test is not positive. The result is (previous,
        // nearest), and previous is null when the nearest point sits at the end of its list.
        return new AreaNeighbors(milestonePoint4, milestonePoint2);
    }
}
