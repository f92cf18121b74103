/*
 * Coroutine body that signs in by passing the two captured strings, first then second, to the
 * static FortApi.login, and finishes only after that call returns.
 */
package app.tasks;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import app.fort.api.FortApi;

public final class SaveTwoStringsCoroutine extends q2.i implements y2.p_2 {

    public final String first;
    public final String second;

    public SaveTwoStringsCoroutine(String first, String second, Continuation completion) {
        super(2, completion);
        this.first = first;
        this.second = second;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new SaveTwoStringsCoroutine(this.first, this.second, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SaveTwoStringsCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(k2.k_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        B.p_2.R(obj);
        FortApi fortApi = FortApi.instance;
        // login is static, so the instance fetched above plays no part in the call; a failure
        // propagates to the awaiting code.
        FortApi.login(this.first, this.second);
        return k2.k_2.a;
    }
}
