/*
 * Coroutine body that fetches /api/users/imenik and returns the parsed JSONArray. Unlike the
 * orders fetch, any failure is rethrown to the caller rather than turned into null.
 */
package app.tasks;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import org.json.JSONArray;

import app.fort.api.FortApi;

public final class FetchContactsCoroutine extends q2.i implements y2.p_2 {

    public FetchContactsCoroutine(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // Each start builds a new instance; the scope argument is ignored.
        return new FetchContactsCoroutine(2, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FetchContactsCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(k2.k_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            B.p_2.R(obj);
            FortApi fortApi = FortApi.instance;
            return new JSONArray(fortApi.send("GET", "/api/users/imenik", null, "[]"));
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    /**
     * Rethrows the Throwable unchanged; the generic cast lets checked exceptions leave
     * invokeSuspend without a throws clause.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
