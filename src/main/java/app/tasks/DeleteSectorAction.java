package app.tasks;

import continuation.SuspendLambda;

import functions.Function2;

import app.context.Continuation;

import coroutines.CoroutineScope;

import lang.Unit;

import support.ResultKt;

import app.fort.api.FortApi;

public final class DeleteSectorAction extends SuspendLambda implements Function2 {

    public final int sectorId;

    public DeleteSectorAction(int i, Continuation continuation) {
        super(2, continuation);
        this.sectorId = i;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeleteSectorAction(this.sectorId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DeleteSectorAction deleteSectorAction = (DeleteSectorAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        deleteSectorAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        FortApi.INSTANCE.send("DELETE", "/api/fort/sektorji-ognja/" + this.sectorId, null, "{}");
        return Unit.INSTANCE;
    }
}
