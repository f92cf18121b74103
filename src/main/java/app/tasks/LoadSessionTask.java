/*
 * Coroutine body that loads the profile through FortApi and returns it wrapped by ResultBox.wrap,
 * turning any throwable into a failure value instead of letting it escape.
 */
package app.tasks;

import kotlin.coroutines.Continuation;
import app.fort.api.FortApi;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import core.ResultBox;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class LoadSessionTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object value;

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        LoadSessionTask accountSession = new LoadSessionTask(2, continuation);
        // The scope passed to create is stored in value and read back as the CoroutineScope in
        // invokeSuspend.
        accountSession.value = obj;
        return accountSession;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        return ((LoadSessionTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        CoroutineScope scope = (CoroutineScope) this.value;
        ResultKt.throwOnFailure(obj);
        Object result;
        try {
            result = FortApi.instance.fetchProfile();
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        return ResultBox.wrap(result);
    }

    public LoadSessionTask(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
