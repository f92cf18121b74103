package app.tasks;

import J2.CoroutineScope;
import app.fort.api.FortApi;
import k2.Unit;
import app.context.Continuation;
import q2.SuspendLambda;
import y2.Function2;

// Izbriše uporabniški račun na strežniku.
public final class DeleteAccountJob extends SuspendLambda implements Function2 {
    public DeleteAccountJob(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeleteAccountJob(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeleteAccountJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        B.p_2.R(obj);
        FortApi.INSTANCE.send("DELETE", "/api/users/racun", null, "{}");
        return Unit.INSTANCE;
    }
}
