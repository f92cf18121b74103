/*
 * Suspend task that, for the given MainActivity, calls Analytics.setEnabled with false and then
 * Analytics.refresh, in that order, and returns Unit. create() builds a fresh instance per
 * continuation with the same activity, and the coroutine scope argument goes unused.
 */
package app.tasks;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import app.tasks.Analytics;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import si.pelravia.mejniki.ui.MainActivity;

public final class MainRefresher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public MainRefresher(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new MainRefresher(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MainRefresher) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        MainActivity mainActivity = this.activity;
        Analytics.setEnabled(mainActivity, false);
        Analytics.refresh(mainActivity);
        return Unit.INSTANCE;
    }
}
