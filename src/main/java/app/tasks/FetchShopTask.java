/*
 * Coroutine body with no scope argument that sends a GET with no body to /api/auth/trgovina
 * through the shared FortApi instance and returns the reply parsed as a JSONObject.
 */
package app.tasks;

import org.json.JSONObject;

import kotlin.coroutines.Continuation;
import app.fort.api.FortApi;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class FetchShopTask extends SuspendLambda implements Function1<Object, Object> {
    @Override
    public Object invoke(Object obj) {
        return ((FetchShopTask) create((Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Continuation create(Continuation continuation) {
        // Each invoke builds a fresh one-argument instance tied to the passed continuation before
        // running it.
        return new FetchShopTask(1, continuation);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            // A reply that is not a JSON object throws JSONException, which sneakyThrow passes on
            // unchanged.
            JSONObject jSONObject = new JSONObject(FortApi.instance.request("GET", "/api/auth/trgovina", null));
            return jSONObject;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public FetchShopTask(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
