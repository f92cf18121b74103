/*
 * Coroutine body that sends a POST with an empty JSON object body to a fort API endpoint for
 * marking items read, through FortApi.execute on the shared FortApi instance. create copies the
 * scope into a fresh instance, and invoke runs that instance with k2.k_2.a as input. Any throwable
 * from building or sending the request is caught and passed to B.p_2.n. That value, like the
 * success value, then goes through core.ResultBox.wrap.
 */
package app.tasks;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import app.fort.api.FortApi;

public final class MarkReadCoroutine extends q2.i implements y2.p_2 {

    public Object scope;


    @Override
    public final Continuation create(Object result, Continuation continuation) {
        // The 2 matches the two arguments invoke receives, a scope and a continuation.
        MarkReadCoroutine b = new MarkReadCoroutine(2, continuation);
        b.scope = result;
        return b;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call gets a fresh instance from create, so separate runs share no state.
        return ((MarkReadCoroutine) create((CoroutineScope) obj, (Continuation) obj2))
                .invokeSuspend(k2.k_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineScope s = (CoroutineScope) scope;
        B.p_2.R(obj);
        try {
            FortApi api = FortApi.instance;

            A.f_2 b = new A.f_2(4);
            b.Y("https://members.example/api/fort/predlogi/oznaci-prebrano");
            b.H("POST", y.c_2.B("{}", FortApi.jsonType));
            FortApi.execute(api, b.h(), "{}");

            obj = k2.k_2.a;
        } catch (Throwable b) {
            obj = B.p_2.n(b);
        }
        return core.ResultBox.wrap(obj);
    }

    public MarkReadCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
