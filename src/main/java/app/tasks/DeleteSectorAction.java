/*
 * Two-argument suspend lambda that sends one DELETE request through FortApi.instance.send to
 * /api/fort/sektorji-ognja/ followed by sectorId, with the body "{}". create makes a fresh copy
 * with the same id for a new continuation, and invoke builds that copy, runs its body once and
 * returns Unit.
 */
package app.tasks;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.ResultKt;

import app.fort.api.FortApi;

public final class DeleteSectorAction extends SuspendLambda implements Function2<Object, Object, Object> {

    public final int sectorId;

    public DeleteSectorAction(int i, Continuation continuation) {
        super(2, continuation);
        this.sectorId = i;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Only sectorId is copied, so each launch uses its own instance with the id fixed at
        // construction.
        return new DeleteSectorAction(this.sectorId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DeleteSectorAction deleteSectorAction = (DeleteSectorAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The body's return value is discarded, and invoke returns Unit in every case.
        deleteSectorAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure carried in the resume value is rethrown, and then no request is sent.
        ResultKt.throwOnFailure(obj);
        FortApi.instance.send("DELETE", "/api/fort/sektorji-ognja/" + this.sectorId, null, "{}");
        return Unit.INSTANCE;
    }
}
