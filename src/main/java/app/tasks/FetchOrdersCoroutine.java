/*
 * Coroutine body that loads the JSON array at /api/users/narocila. It returns the array, or null
 * when the request or the parsing fails, so callers test for null instead of catching an
 * exception.
 */
package app.tasks;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.Result;

import org.json.JSONArray;

import app.fort.api.FortApi;

public final class FetchOrdersCoroutine extends q2.i implements y2.p_2 {

    public Object scope;

    public FetchOrdersCoroutine(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        FetchOrdersCoroutine fetchOrdersCoroutine = new FetchOrdersCoroutine(2, completion);
        // The scope is kept on the new instance; invokeSuspend reads it back but never uses it.
        fetchOrdersCoroutine.scope = value;
        return fetchOrdersCoroutine;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((FetchOrdersCoroutine) create((CoroutineScope) value, (Continuation) completion)).invokeSuspend(k2.k_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        B.p_2.R(result);
        Object failed = null;
        Object orders;
        try {
            FortApi fortApi = FortApi.instance;
            orders = new JSONArray(fortApi.send("GET", "/api/users/narocila", null, "[]"));
        } catch (Throwable th) {
            orders = B.p_2.n(th);
        }
        // The catch stores whatever B.p_2.n returns for the error; a Result.Failure there becomes
        // null, and any other value is returned as it is.
        return !(orders instanceof Result.Failure) ? orders : failed;
    }
}
