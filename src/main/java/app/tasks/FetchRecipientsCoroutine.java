/*
 * Fetches the recipient list with a GET to /api/interni-racuni/prejemniki through FortApi.instance
 * and parses the response text as a JSONArray. It runs as a one-argument coroutine body that
 * invoke starts through create.
 */
package app.tasks;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;

import app.fort.api.FortApi;

public final class FetchRecipientsCoroutine extends SuspendLambda implements Function1<Object, Object> {
    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        try {
            ResultKt.throwOnFailure(result);
            // If the text is not a JSON array, the JSONArray constructor throws a JSONException,
            // which the catch passes on unchanged.
            return new JSONArray(FortApi.instance.request("GET", "/api/interni-racuni/prejemniki", null));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public FetchRecipientsCoroutine(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Continuation continuation) {
        // Always builds an arity-1 instance, whatever arity this one was given.
        return new FetchRecipientsCoroutine(1, continuation);
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return ((FetchRecipientsCoroutine) create((Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at run time, so the original throwable is thrown as is; the RuntimeException
        // return type only lets callers write throw.
        throw (T) thrown;
    }
}
