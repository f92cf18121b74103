package app.tasks;

import app.context.Continuation;
import app.continuations.SuspendLambda;
import app.core.Unit;
import app.coroutines.CoroutineScope;
import app.fort.api.FortApi;
import app.functions.Function2;
import app.result.ResultKt;

public final class FetchByIdLambda extends SuspendLambda implements Function2 {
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
        ResultKt.throwOnFailure(obj);
        return FortApi.instance.getFireSectors(id);
    }
}
