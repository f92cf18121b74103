/*
 * Coroutine body that asks the shared FortApi instance for a GET on a fixed catalog path and
 * parses the returned text into a JSONObject, so the caller gets the parsed object as the
 * coroutine's result.
 */
package app.tasks;

import org.json.JSONObject;

import app.fort.api.FortApi;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class CatalogFetchJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public CatalogFetchJob(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is ignored; each start gets a fresh job with arity 2, bound to the
        // given continuation.
        return new CatalogFetchJob(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a new instance for this continuation and runs its body at once with Unit as the
        // resumed value.
        return ((CatalogFetchJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // JSONObject throws the checked JSONException, which this override cannot declare
        try {
            ResultKt.throwOnFailure(obj);
            return new JSONObject(FortApi.instance.send("GET", "/api/trgovina/katalog", null, "{}"));
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * The unchecked generic cast is erased, so the original exception, checked or not, leaves the
     * coroutine unwrapped.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
