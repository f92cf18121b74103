/*
 * Coroutine body that deletes one photo by id through FortApi.send and reports the outcome as a
 * value instead of throwing. That value is Unit on success or a failure built from the caught
 * Throwable, and it passes through ResultBox.wrap, so callers must inspect what is returned.
 */
package app.tasks;

import app.fort.api.FortApi;
import kotlinx.coroutines.CoroutineScope;
import core.ResultBox;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

public final class DeleteFortPhoto extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final int photoId;

    public DeleteFortPhoto(int photoId, Continuation continuation) {
        super(2, continuation);
        this.photoId = photoId;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        DeleteFortPhoto deleteFortPhoto = new DeleteFortPhoto(this.photoId, continuation);
        // The scope value is kept on the new instance so that invokeSuspend can read it.
        deleteFortPhoto.scope = value;
        return deleteFortPhoto;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Returns whatever invokeSuspend returns, which is the wrapped outcome.
        return ((DeleteFortPhoto) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineScope taskScope = (CoroutineScope) this.scope;
        ResultKt.throwOnFailure(result);
        int id = this.photoId;
        Object outcome;
        // failures are returned as a result value instead of being thrown
        try {
            FortApi.instance.send("DELETE", "/api/fort/slike/" + id, null, "{}");
            outcome = Unit.INSTANCE;
        } catch (Throwable th) {
            outcome = ResultKt.createFailure(th);
        }
        return ResultBox.wrap(outcome);
    }
}
