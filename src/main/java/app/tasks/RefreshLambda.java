package app.tasks;

import app.context.Continuation;
import app.continuations.SuspendLambda;
import app.core.Unit;
import app.coroutines.CoroutineScope;
import app.functions.Function2;
import app.result.ResultKt;

public final class RefreshLambda extends SuspendLambda implements Function2 {
    public final RefreshTask sheet;

    public RefreshLambda(RefreshTask refreshTask, Continuation continuation) {
        super(2, continuation);
        sheet = refreshTask;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RefreshLambda(sheet, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RefreshLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        sheet.invoke();
        return Unit.INSTANCE;
    }
}
