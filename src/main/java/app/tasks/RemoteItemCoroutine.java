/*
 * Coroutine body that calls FortApi.fetchFort with the id of the held MilestoneStatus and returns
 * the result unchanged.
 */
package app.tasks;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import app.fort.api.FortApi;
import app.fort.MilestoneStatus;

public final class RemoteItemCoroutine extends q2.i implements y2.p_2 {

    public final MilestoneStatus status;

    public RemoteItemCoroutine(MilestoneStatus status, Continuation completion) {
        super(2, completion);
        this.status = status;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // create passes the same status object on, so each start reads its id only when the body
        // runs.
        return new RemoteItemCoroutine(this.status, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RemoteItemCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(k2.k_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        B.p_2.R(obj);
        return FortApi.instance.fetchFort(this.status.id);
    }
}
