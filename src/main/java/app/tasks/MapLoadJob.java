/*
 * Coroutine body that looks up the FortObject matching the request's zdrmId in FortObjectLayer and
 * returns it as the job result. The first lookup uses whatever is already cached. Only a miss
 * triggers buildCache and one more lookup, and a null from that second lookup is returned as is.
 */
package app.tasks;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;
import app.fort.FortObject;
import app.fort.FortObjectLayer;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import si.pelravia.mejniki.ui.MainActivity;
import kotlin.jvm.functions.Function2;

public final class MapLoadJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final MainActivity activity;
    public final TableRow request;

    public MapLoadJob(Continuation continuation, TableRow tableRow, MainActivity mainActivity) {
        super(2, continuation);
        this.activity = mainActivity;
        this.request = tableRow;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        MainActivity mainActivity = this.activity;
        TableRow tableRow = this.request;
        MapLoadJob job = new MapLoadJob(continuation, tableRow, mainActivity);
        // create keeps the scope argument on the new instance, while the activity and the request
        // are copied from this one.
        job.scope = obj;
        return job;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance and runs the body directly, with Unit as the resume value.
        return ((MapLoadJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        B.p_2.R(obj);
        List fortNames = FortObjectLayer.fortNames;
        MainActivity activity = this.activity;
        // zdrmId is the only field of the request that the lookup uses.
        FortObject findFeature = FortObjectLayer.findFeature(activity, this.request.zdrmId);
        if (findFeature != null) {
            return findFeature;
        }
        // Predpomnilnik še ni zgrajen; zgradi ga in poišči znova.
        FortObjectLayer.buildCache(activity);
        return FortObjectLayer.findFeature(activity, this.request.zdrmId);
    }
}
