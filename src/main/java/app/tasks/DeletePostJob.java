/*
 * Coroutine body with one argument. It sends a DELETE request to /api/objave/ followed by postId,
 * using the shared FortApi instance, and returns whatever that request returns. Each invoke runs a
 * fresh copy built by create, which carries the same postId.
 */
package app.tasks;

import app.fort.api.FortApi;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

// Coroutine lambda for deleting a post object
public final class DeletePostJob extends SuspendLambda implements Function1<Object, Object> {
    public final Integer postId;

    public DeletePostJob(Integer postId, Continuation continuation) {
        super(1, continuation);
        this.postId = postId;
    }

    @Override
    public final Object invoke(Object continuation) {
        return ((DeletePostJob) create((Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new DeletePostJob(this.postId, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume result is rethrown here, before any request is made.
        ResultKt.throwOnFailure(result);
        return FortApi.instance.request("DELETE", "/api/objave/" + this.postId, null);
    }
}
