/*
 * A coroutine body that asks the Fort API to delete one block: it sends DELETE to /api/fort/bloki/
 * followed by blockId with a "{}" body, ignores the reply and returns the Unit held in k2.k_2.a.
 */
package app.tasks;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import app.fort.api.FortApi;

public final class DeleteBlockCoroutine extends q2.i implements y2.p_2 {

    public final int blockId;

    public DeleteBlockCoroutine(int blockId, Continuation continuation) {
        super(2, continuation);
        this.blockId = blockId;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Copies blockId into the fresh instance so that a re-created coroutine deletes the same
        // block.
        return new DeleteBlockCoroutine(blockId, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        DeleteBlockCoroutine coroutine = (DeleteBlockCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        kotlin.Unit unit = k2.k_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object _result) {
        B.p_2.R(_result);
        FortApi.instance.send("DELETE", "/api/fort/bloki/" + blockId, null, "{}");
        return k2.k_2.a;
    }
}
