package app.tasks;

import org.json.JSONObject;

import app.context.Continuation;
import app.fort.api.FortApi;
import functions.Function1;
import lang.Unit;
import result.ResultKt;
import suspend.SuspendLambda;

public final class DeleteUserTask extends SuspendLambda implements Function1 {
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
            FortApi instance = FortApi.INSTANCE;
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
