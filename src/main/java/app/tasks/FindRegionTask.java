/*
 * Looks up one milestone point by a combined key, as a coroutine body that loads data through the
 * given activity. It loads all milestones through MilestoneLoader and flattens the map's value
 * collections into one sequence. Each point's sector and milestone, joined by a slash, is compared
 * against the key. The result is the matching MilestonePoint, or null when none matches.
 */
package app.tasks;

import java.util.Iterator;

import kotlin.coroutines.Continuation;
import app.fort.MilestoneLoader;
import app.fort.MilestonePoint;
import kotlin.jvm.internal.Intrinsics;
import collections.CollectionsUtils;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import si.pelravia.mejniki.ui.MainActivity;

public final class FindRegionTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final String key;

    public FindRegionTask(String str, Continuation continuation, MainActivity ctx) {
        super(2, continuation);
        this.key = str;
        this.activity = ctx;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        final MainActivity mainActivity = this.activity;
        return new FindRegionTask(this.key, continuation, mainActivity);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke builds a new instance through create, so each run gets its own continuation while
        // the key and activity stay the same.
        return ((FindRegionTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        MilestoneLoader milestoneLoader = MilestoneLoader.instance;
        Iterator iterator = CollectionsKt.flatten(milestoneLoader.loadMilestones(activity).values()).iterator();
        Object next;
        // Returns the first milestone whose "sector/milestone" key matches
        while (iterator.hasNext()) {
            next = iterator.next();
            MilestonePoint milestonePoint = (MilestonePoint) next;
            // Example: sector "A" and milestone "12" form "A/12", which matches only the exact key
            // "A/12"; case and spaces both count.
            if (Intrinsics.areEqual(milestonePoint.sector + "/" + milestonePoint.milestone, key)) {
                return next;
            }
        }
        // Also reached when loading yields no milestones, so an empty map gives null.
        next = null;
        return next;
    }
}
