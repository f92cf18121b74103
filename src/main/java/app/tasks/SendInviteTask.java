/*
 * Coroutine body that POSTs to "/api/auth/uporabniki/<id>/povabilo" through FortApi.instance and
 * returns whatever request returns. The id comes from the "id" field of the user JSON captured at
 * construction. c builds a fresh task through create and runs invokeSuspend at once.
 */
package app.tasks;

import kotlin.coroutines.Continuation;

import org.json.JSONObject;

import app.fort.api.FortApi;

public final class SendInviteTask extends q2.i implements y2.l_2 {
    public final JSONObject user;

    public SendInviteTask(JSONObject jSONObject, Continuation continuation) {
        super(1, continuation);
        this.user = jSONObject;
    }

    @Override
    public final Object c(Object obj) {
        return ((SendInviteTask) create((Continuation) obj)).invokeSuspend(k2.k_2.a);
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new SendInviteTask(this.user, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            B.p_2.R(obj);
            // getInt throws JSONException when "id" is missing or cannot be read as an int. That
            // exception, and any failure from request, reaches the caller unchanged through
            // sneakyThrow.
            return FortApi.instance.request("POST", "/api/auth/uporabniki/" + this.user.getInt("id") + "/povabilo", (String) null);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
