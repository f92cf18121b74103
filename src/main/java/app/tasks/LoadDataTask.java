/*
 * Coroutine body that builds the FortObjectLayer cache for the activity and then looks up the
 * feature matching the request row's zdrmId, returning the lookup result.
 */
package app.tasks;

import kotlin.coroutines.Continuation;
import app.fort.FortObjectLayer;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import si.pelravia.mejniki.ui.MainActivity;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class LoadDataTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final TableRow request;

    public LoadDataTask(Continuation continuation, TableRow request, MainActivity activity) {
        super(2, continuation);
        this.activity = activity;
        this.request = request;
    }

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        // Copies the request and activity into a new instance for each run; the scope argument is
        // not kept.
        return new LoadDataTask(continuation, this.request, this.activity);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadDataTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        MainActivity mainActivity = this.activity;
        // buildCache runs on every invocation, always before findFeature is called.
        FortObjectLayer.buildCache(mainActivity);
        return FortObjectLayer.findFeature(mainActivity, request.zdrmId);
    }
}
