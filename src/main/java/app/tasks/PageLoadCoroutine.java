/*
 * Coroutine body that calls p_2.E with its two captured strings and the shared FortApi client, and
 * returns the result of that call. create binds a fresh instance to the scope, and invoke runs it
 * at once with Unit. Throwables from the call are caught, so the caller receives the result or
 * null instead of that exception.
 */
package app.tasks;

import B.p_2;
import kotlinx.coroutines.CoroutineScope;
import app.fort.api.FortApi;
import kotlin.Result.Failure;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class PageLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String first;
    public final String second;
    public Object scope;

    public PageLoadCoroutine(String first, String second, Continuation continuation) {
        super(2, continuation);
        this.first = first;
        this.second = second;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // A fresh instance for each start keeps the two strings and the scope separate per run,
        // and the original object stays unbound.
        PageLoadCoroutine coroutine = new PageLoadCoroutine(this.first, this.second, continuation);
        coroutine.scope = value;
        return coroutine;
    }

    @Override // y2.Function2
    public final Object invoke(Object value, Object continuation) {
        return ((PageLoadCoroutine) create((CoroutineScope) value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineScope scope = (CoroutineScope) this.scope;
        p_2.R(result);
        String first = this.first;
        String second = this.second;
        Object outcome;
        try {
            // FortApi.client is read on each run, so whatever client is set at that moment is the
            // one used.
            outcome = p_2.E(first, second, FortApi.client);
        } catch (Throwable e) {
            outcome = p_2.n(e);
        }
        // a failed result yields null
        return outcome instanceof Failure ? null : outcome;
    }
}
