/*
 * Coroutine body that fetches the text at /api/objave/ followed by the post id through
 * FortApi.fetchText and parses it into a JSONObject, which becomes the coroutine's result. create
 * builds a new instance with the same post id, and invoke runs it with k2.k_2.a as input. A
 * failure while fetching or parsing, such as text that is not a JSON object, is rethrown
 * unchanged.
 */
package app.tasks;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import org.json.JSONObject;

import app.fort.api.FortApi;

public final class PostLoadCoroutine extends q2.i implements y2.p_2 {

    public final int postId;


    public PostLoadCoroutine(int postId, Continuation continuation) {
        super(2, continuation);
        this.postId = postId;
    }


    @Override
    public final Continuation create(Object result, Continuation continuation) {
        return new PostLoadCoroutine(postId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PostLoadCoroutine) create((CoroutineScope) obj, (Continuation) obj2))
                .invokeSuspend(k2.k_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            B.p_2.R(obj);
            FortApi api = FortApi.instance;
            // For example, postId 42 requests /api/objave/42.
            String txt = FortApi.fetchText("/api/objave/" + postId);
            return new JSONObject(txt);
        } catch (Throwable t) {
            // sneakyThrow always throws, so this throw statement is never reached and only closes
            // the method's path after the catch.
            throw sneakyThrow(t);
        }
    }

    // Posreduje preverjeno izjemo brez ovijanja
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
