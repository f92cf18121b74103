/*
 * Suspend block that loads one post by id. Each call to c creates a fresh instance and runs it,
 * issuing a GET for the post's path and parsing the reply as a single JSON object.
 */
package app.tasks;

import kotlin.coroutines.Continuation;

import org.json.JSONObject;

import app.fort.api.FortApi;

public final class PostFetcher extends q2.i implements y2.l_2 {
    public final Integer $id;

    public PostFetcher(Integer id, Continuation continuation) {
        super(1, continuation);
        this.$id = id;
    }

    @Override
    public final Object c(Object obj) {
        return ((PostFetcher) create((Continuation) obj)).invokeSuspend(k2.k_2.a);
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new PostFetcher(this.$id, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // JSON errors are passed on unchecked
        try {
            B.p_2.R(obj);
            // String concatenation turns a null $id into the text null in the path, and a reply
            // that is not a JSON object makes the constructor throw JSONException.
            return new JSONObject(FortApi.instance.request("GET", "/api/objave/" + this.$id, null));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
