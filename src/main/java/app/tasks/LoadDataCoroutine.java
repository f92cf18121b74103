/*
 * Coroutine body that fetches one fort by its numeric id through FortApi.instance.fetchFort and
 * returns that result as the coroutine's value.
 */
package app.tasks;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import app.fort.api.FortApi;

public final class LoadDataCoroutine extends q2.i implements y2.p_2
{
    public final int id;
    
    public LoadDataCoroutine(final int l, final Continuation continuation) {
        super(2, continuation);
        this.id = l;
    }
    
    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        // Each start gets a new instance carrying the same id, and the scope argument is not kept.
        return new LoadDataCoroutine(this.id, continuation);
    }
    
    @Override
    public final Object invoke(final Object o, final Object o2) {
        return ((LoadDataCoroutine)this.create((CoroutineScope)o, (Continuation)o2)).invokeSuspend(k2.k_2.a);
    }
    
    @Override
    public final Object invokeSuspend(final Object o) {
        B.p_2.R(o);
        // No exception is caught here, so a failed fetch propagates to whatever runs the
        // coroutine.
        return FortApi.instance.fetchFort(this.id);
    }
}
