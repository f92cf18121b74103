/*
 * Coroutine body with no captured state; it returns whatever FortApi.fetchProfile returns and lets
 * any exception through.
 */
package app.tasks;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import app.fort.api.FortApi;

public final class RemoteNoArgCoroutine extends q2.i implements y2.p_2 {

    public RemoteNoArgCoroutine(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // create ignores the arity given to the constructor and always passes 2, the number of
        // invoke parameters.
        return new RemoteNoArgCoroutine(2, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RemoteNoArgCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(k2.k_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        B.p_2.R(obj);
        return FortApi.instance.fetchProfile();
    }
}
