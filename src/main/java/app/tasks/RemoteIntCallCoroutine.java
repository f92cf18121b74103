/*
 * Coroutine body that calls FortApi.getFireSectors for the block id fixed at construction and
 * returns its result directly; exceptions are not caught here.
 */
package app.tasks;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import app.fort.api.FortApi;

public final class RemoteIntCallCoroutine extends q2.i implements y2.p_2 {

    public final int blockId;

    public RemoteIntCallCoroutine(int blockId, Continuation completion) {
        super(2, completion);
        this.blockId = blockId;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // create copies blockId into the new instance, so every start queries the same block.
        return new RemoteIntCallCoroutine(this.blockId, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RemoteIntCallCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(k2.k_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        B.p_2.R(obj);
        return FortApi.instance.getFireSectors(this.blockId);
    }
}
