/*
 * Builds FortObjectLayer's cache for the main activity, then returns whatever
 * FortObjectLayer.loadJson produces for that same activity.
 */
package app.tasks;

import java.util.List;

import app.fort.FortObjectLayer;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import si.pelravia.mejniki.ui.MainActivity;

public final class MainLoadJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public MainLoadJob(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new MainLoadJob(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MainLoadJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        B.p_2.R(obj);
        List list = FortObjectLayer.fortNames;
        MainActivity mainActivity = this.activity;
        // The two calls run in this order, and buildCache's outcome is not checked; only
        // loadJson's value reaches the caller.
        FortObjectLayer.buildCache(mainActivity);
        return FortObjectLayer.loadJson(mainActivity);
    }
}
