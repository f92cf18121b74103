/*
 * Coroutine body without a scope argument that fetches the internal accounts with a GET through
 * FortApi.request and parses the response as a JSONArray. A body that is not a JSON array makes
 * the constructor throw, and every exception is rethrown unchanged.
 */
package app.tasks;

import org.json.JSONArray;

import app.fort.api.FortApi;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

public final class FetchInternalAccounts extends SuspendLambda implements Function1<Object, Object> {
    public FetchInternalAccounts(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invoke(Object continuation) {
        return ((FetchInternalAccounts) create((Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new FetchInternalAccounts(1, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            ResultKt.throwOnFailure(result);
            return new JSONArray(FortApi.instance.request("GET", "/api/interni-racuni", null));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * The unchecked generic cast lets checked exceptions such as JSONException leave without being
     * declared or wrapped.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
