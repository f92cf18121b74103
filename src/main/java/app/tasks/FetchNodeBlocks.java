/*
 * Coroutine body that fetches the block list for one node from the fort API with a GET request and
 * parses the reply text into a JSONObject. Each call to create builds a fresh copy bound to the
 * same node id. invoke runs that copy straight away, and invokeSuspend does the request. Any
 * failure, checked or not, reaches the caller as the original throwable, not wrapped.
 */
package app.tasks;

import org.json.JSONObject;

import app.fort.api.FortApi;
import util.Format;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FetchNodeBlocks extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int $nodeId;

    public FetchNodeBlocks(int i, Continuation continuation) {
        super(2, continuation);
        this.$nodeId = i;
    }
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FetchNodeBlocks(this.$nodeId, continuation);
    }
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FetchNodeBlocks) create((CoroutineScope) obj, (Continuation) obj2))
                .invokeSuspend(Unit.INSTANCE);
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            // A failure result passed in on resume is thrown here, before any request is sent.
            ResultKt.throwOnFailure(obj);
            // The request path is built by Format.concat around the node id. The JSONObject
            // constructor throws JSONException if the reply is not a JSON object.
            return new JSONObject(
                    FortApi.instance.send(
                            "GET",
                            Format.concat(new StringBuilder("/api/fort/vozlisca/"), this.$nodeId, "/bloki"),
                            null,
                            "{}"));
        } catch (Throwable thrown) {
            // sneakyThrow never returns. Writing throw before it only ends this branch under
            // Java's flow rules, so the method needs no return value.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
