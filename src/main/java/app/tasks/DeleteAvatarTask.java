/*
 * Coroutine body that sends a DELETE to "/api/users/avatar" through FortApi.instance, with "{}" as
 * the body. invoke builds a fresh task through create and runs invokeSuspend at once, ignoring
 * what send returns and returning Unit.
 */
package app.tasks;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import app.fort.api.FortApi;

public final class DeleteAvatarTask extends q2.i implements y2.p_2 {

    public DeleteAvatarTask(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is ignored. Each call gets a new task with arity 2 bound to the given
        // continuation.
        return new DeleteAvatarTask(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DeleteAvatarTask deleteAvatarTask = (DeleteAvatarTask) create((CoroutineScope) obj, (Continuation) obj2);
        kotlin.Unit unit = k2.k_2.a;
        deleteAvatarTask.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        B.p_2.R(obj);
        // Any exception thrown by send propagates to whoever called invoke.
        FortApi.instance.send("DELETE", "/api/users/avatar", (String) null, "{}");
        return k2.k_2.a;
    }
}
