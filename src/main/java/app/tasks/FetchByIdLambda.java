/*
 * Two-argument suspend lambda that asks FortApi.getFireSectors for the id captured at construction
 * and returns that result. The scope argument is not used. create rebuilds the lambda with the
 * same id on a new continuation, and invoke runs it at once.
 */
package app.tasks;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import app.fort.api.FortApi;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class FetchByIdLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int id;

    public FetchByIdLambda(int i, Continuation continuation) {
        super(2, continuation);
        id = i;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FetchByIdLambda(id, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FetchByIdLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure delivered on resumption is thrown before the API call.
        ResultKt.throwOnFailure(obj);
        return FortApi.instance.getFireSectors(id);
    }
}
