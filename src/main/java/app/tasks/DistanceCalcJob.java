/*
 * Calls FortApi.addFireSector with the stored level index and zoom and returns its int result
 * boxed as Integer.
 */
package app.tasks;

import app.fort.api.FortApi;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DistanceCalcJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int levelIdx;
    public final float zoom;

    public DistanceCalcJob(int i, float f, Continuation continuation) {
        super(2, continuation);
        this.levelIdx = i;
        this.zoom = f;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DistanceCalcJob(this.levelIdx, this.zoom, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DistanceCalcJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        B.p_2.R(obj);
        // Widening the float to double keeps its binary value, so 1.5f becomes 1.5 while 0.1f
        // becomes 0.10000000149011612.
        double d = this.zoom;
        FortApi companion = FortApi.instance;
        return new Integer(companion.addFireSector(this.levelIdx, d));
    }
}
