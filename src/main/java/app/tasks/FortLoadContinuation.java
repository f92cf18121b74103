/*
 * Coroutine body that reloads the fort whose code MainActivity holds in fortCode. create gives
 * each run a fresh instance bound to the same activity, and invoke runs the body at once with Unit
 * as input. The body sets FortRepository.cache to null before calling FortRepository.loadFort, so
 * the load starts with no cached value.
 */
package app.tasks;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import java.util.List;

import app.fort.FortRepository;
import si.pelravia.mejniki.ui.MainActivity;

public final class FortLoadContinuation extends q2.i implements y2.p_2 {
    public final MainActivity activity;

    public FortLoadContinuation(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FortLoadContinuation(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        FortLoadContinuation coroutineImpl = (FortLoadContinuation) create((CoroutineScope) obj, (Continuation) obj2);
        kotlin.Unit unit = k2.k_2.a;
        coroutineImpl.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        B.p_2.R(obj);
        List list = FortRepository.visitStates;
        // fortCode is read when the body runs, not when the instance is built, so a code changed
        // in between is the one loaded.
        String fortCode = this.activity.fortCode;
        z2.j_2.e(fortCode, "fort");
        FortRepository.cache = null;
        FortRepository.loadFort(fortCode);
        return k2.k_2.a;
    }
}
