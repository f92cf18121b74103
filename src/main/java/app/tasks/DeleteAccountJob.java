/*
 * Coroutine body that sends one DELETE request to /api/users/racun through the shared FortApi
 * instance and drops the response.
 */
package app.tasks;

import kotlinx.coroutines.CoroutineScope;
import app.fort.api.FortApi;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

// Izbriše uporabniški račun na strežniku.
public final class DeleteAccountJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public DeleteAccountJob(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each start builds a fresh instance with arity 2; the scope argument is not kept because
        // the body does not use it.
        return new DeleteAccountJob(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs the body at once on the new instance and passes Unit as the resume value.
        return ((DeleteAccountJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        B.p_2.R(obj);
        FortApi.instance.send("DELETE", "/api/users/racun", null, "{}");
        return Unit.INSTANCE;
    }
}
