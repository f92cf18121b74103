/*
 * Depending on batchDraft, either sets an azimuth or adds a fire sector through FortApi with the
 * stored level index and zoom. Either way, it returns an int boxed as Integer.
 */
package app.tasks;

import app.fort.api.FortApi;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ZoomCalcJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean batchDraft;
    public final int levelIdx;
    public final float zoom;

    public ZoomCalcJob(boolean z, int i, float f, Continuation continuation) {
        super(2, continuation);
        this.batchDraft = z;
        this.levelIdx = i;
        this.zoom = f;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ZoomCalcJob(this.batchDraft, this.levelIdx, this.zoom, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ZoomCalcJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        B.p_2.R(obj);
        // 0 is the value returned when the batchDraft branch runs.
        int i = 0;
        // When batchDraft is true, setAzimuth receives the zoom boxed as Double; otherwise
        // addFireSector receives it widened to double, and its int becomes the result.
        if (this.batchDraft) {
            FortApi.instance.setAzimuth(this.levelIdx, new Double(this.zoom));
        } else {
            FortApi fortApi = FortApi.instance;
            i = fortApi.addFireSector(this.levelIdx, this.zoom);
        }
        return new Integer(i);
    }
}
