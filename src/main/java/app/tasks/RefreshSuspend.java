/*
 * Coroutine body that fetches the tag list through FortApi.instance.fetchTags and returns that
 * value as its result. It captures no state, so create only needs the continuation. throwOnFailure
 * makes a failed resume throw before the fetch is attempted.
 */
package app.tasks;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import app.fort.api.FortApi;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class RefreshSuspend extends SuspendLambda implements Function2<Object, Object, Object> {

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Recreated with arity 2, matching the two-argument invoke.
        return new RefreshSuspend(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RefreshSuspend) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        return FortApi.instance.fetchTags();
    }

    public RefreshSuspend(int i, Continuation continuation) {
        super(i, continuation);
    }
}
