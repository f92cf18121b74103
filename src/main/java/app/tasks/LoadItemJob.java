/*
 * Fetches one fort by id through FortApi.fetchFort, as a coroutine body, and returns whatever that
 * call returns as the job's result.
 */
package app.tasks;

import app.fort.api.FortApi;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LoadItemJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int fortId;

    public LoadItemJob(int i, Continuation continuation) {
        super(2, continuation);
        this.fortId = i;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadItemJob(this.fortId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadItemJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure the coroutine was resumed with is rethrown here. Nothing from fetchFort is
        // caught, so any exception it throws reaches whoever runs the job.
        ResultKt.throwOnFailure(obj);
        
        FortApi api = FortApi.instance;
        int i = this.fortId;
        
        return api.fetchFort(i);
    }
}
