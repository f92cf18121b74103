/*
 * A coroutine body that loads the block list: it sends GET to /api/fort/bloki-sifrant with a "{}"
 * body and returns the reply parsed as a JSONObject, so its result is that object rather than
 * Unit.
 */
package app.tasks;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import app.fort.api.FortApi;

import org.json.JSONObject;

public final class FetchBlockListCoroutine extends q2.i implements y2.p_2 {

    public FetchBlockListCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The arity given to the constructor is not carried over; every re-created instance uses
        // 2.
        return new FetchBlockListCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((FetchBlockListCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(k2.k_2.a);
    }

    @Override
    public final Object invokeSuspend(Object _result) {
        try {
            B.p_2.R(_result);
            FortApi api = FortApi.INSTANCE;
            // Reply text that is not a JSON object makes the constructor throw JSONException,
            // which passes through rethrow unchanged.
            var seznam = new JSONObject(api.send("GET", "/api/fort/bloki-sifrant", null, "{}"));
            return seznam;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Throws checked exceptions such as JSONException without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
