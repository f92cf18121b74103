package app.tasks;

import app.fort.api.FortApi;
import concurrent.TaskScope;
import core.ResultBox;
import core.UnitValue;
import coroutines.Resumable;
import functions.Func2;
import lambdas.SuspendBlock;
import runtime.Results;

public final class DeleteFortPhoto extends SuspendBlock implements Func2 {
    public Object scope;
    public final int photoId;

    public DeleteFortPhoto(int photoId, Resumable continuation) {
        super(2, continuation);
        this.photoId = photoId;
    }

    @Override
    public final Resumable create(Object value, Resumable continuation) {
        DeleteFortPhoto deleteFortPhoto = new DeleteFortPhoto(this.photoId, continuation);
        deleteFortPhoto.scope = value;
        return deleteFortPhoto;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DeleteFortPhoto) create((TaskScope) scope, (Resumable) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        TaskScope taskScope = (TaskScope) this.scope;
        Results.throwOnFailure(result);
        int id = this.photoId;
        Object outcome;
        // failures are returned as a result value instead of being thrown
        try {
            FortApi.instance.request("DELETE", "/api/fort/slike/" + id, null, "{}");
            outcome = UnitValue.INSTANCE;
        } catch (Throwable th) {
            outcome = Results.createFailure(th);
        }
        return ResultBox.wrap(outcome);
    }
}
