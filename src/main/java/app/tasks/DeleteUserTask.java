/*
 * Sends a DELETE request for one user, with the path built from that user's JSON id, as a suspend
 * lambda whose only argument is a continuation. invoke makes a fresh copy through create and runs
 * it at once. The request's return value becomes the task's result. Any failure, including a
 * missing or non-integer id, is rethrown unchanged.
 */
package app.tasks;

import org.json.JSONObject;

import kotlin.coroutines.Continuation;
import app.fort.api.FortApi;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class DeleteUserTask extends SuspendLambda implements Function1<Object, Object> {
    public final JSONObject user;

    public DeleteUserTask(JSONObject jSONObject, Continuation continuation) {
        super(1, continuation);
        this.user = jSONObject;
    }

    @Override
    public final Object invoke(Object obj) {
        return ((DeleteUserTask) create((Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new DeleteUserTask(this.user, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            FortApi instance = FortApi.instance;
            // Example: a user object with id 42 gives the path /api/auth/uporabniki/42.
            return instance.request("DELETE", "/api/auth/uporabniki/" + this.user.getInt("id"), null);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
