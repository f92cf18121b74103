/*
 * Suspend lambda that runs a captured Function0 and returns Unit, so a plain callback can be
 * launched as a coroutine. The scope argument is not used. create copies the callback onto a new
 * continuation, and invoke runs it at once. The callback's return value is discarded, and its
 * exceptions propagate.
 */
package app.tasks;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import kotlin.ResultKt;

public final class RefreshLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0 sheet;

    public RefreshLambda(Function0 refreshTask, Continuation continuation) {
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
