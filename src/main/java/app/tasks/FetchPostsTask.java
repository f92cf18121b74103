/*
 * Coroutine body that requests the text at /api/objave?stran=1 through FortApi.fetchText and
 * returns it parsed as a JSONArray.
 */
package app.tasks;

import org.json.JSONArray;

import kotlin.coroutines.Continuation;
import app.fort.api.FortApi;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class FetchPostsTask extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public Continuation create(Object obj, Continuation continuation) {
        // The scope argument is ignored; each call makes a fresh two-argument instance bound to
        // the given continuation.
        return new FetchPostsTask(2, continuation);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        return ((FetchPostsTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        try {
            // Rethrows if the resume value carries a failure; otherwise that value is not used.
            ResultKt.throwOnFailure(obj);
            // There is no suspension point, so the request runs on whatever thread executes the
            // coroutine; a reply that is not a JSON array throws JSONException.
            JSONArray jSONArray = new JSONArray(FortApi.fetchText("/api/objave?stran=1"));
            return jSONArray;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public FetchPostsTask(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
