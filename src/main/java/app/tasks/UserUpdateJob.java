/*
 * Updates a user by sending body with a PUT to the path that A.e_2.g builds from the user's "id"
 * and "/api/auth/uporabniki/". It is a one-argument job: c creates a fresh copy with the given
 * continuation and runs its invokeSuspend. A missing or non-integer "id" makes getInt throw
 * JSONException, which rethrow passes on unchanged, as it does with errors from request.
 */
package app.tasks;

import kotlin.coroutines.Continuation;

import org.json.JSONObject;

import app.fort.api.FortApi;

public final class UserUpdateJob extends q2.i implements y2.l_2 {
    public final JSONObject user;
    public final JSONObject body;

    public UserUpdateJob(JSONObject user, JSONObject body, Continuation continuation) {
        super(1, continuation);
        this.user = user;
        this.body = body;
    }

    @Override
    public final Object c(Object obj) {
        return ((UserUpdateJob) create((Continuation) obj)).invokeSuspend(k2.k_2.a);
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new UserUpdateJob(user, body, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            B.p_2.R(obj);

            return FortApi.instance.request(
                "PUT",
                A.e_2.g(user.getInt("id"), "/api/auth/uporabniki/"),
                body.toString()
            );
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
