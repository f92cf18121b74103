/*
 * Sends a DELETE request for one photo through the shared FortApi instance, as a coroutine body.
 * invoke runs a fresh copy with the same photo id and always returns Unit, whatever invokeSuspend
 * produced.
 */
package app.tasks;

import app.fort.api.FortApi;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DeletePhotoJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int photoId;

    public DeletePhotoJob(int i, Continuation continuation) {
        super(2, continuation);
        this.photoId = i;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeletePhotoJob(this.photoId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DeletePhotoJob deletePhotoJob = (DeletePhotoJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        deletePhotoJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        FortApi api = FortApi.instance;
        // The id is appended to the path, so a photoId of 42 targets "/api/fort/slike/42". The
        // response text is discarded.
        api.send("DELETE", "/api/fort/slike/" + this.photoId, (String) null, "{}");
        return Unit.INSTANCE;
    }
}
