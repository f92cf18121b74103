/*
 * Runs analytics setup for the main activity as a Kotlin coroutine body with no suspension points.
 * invoke builds a fresh instance through create and runs invokeSuspend at once, which calls
 * Analytics.init and then Analytics.start with the same activity.
 */
package app.tasks;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import si.pelravia.mejniki.ui.MainActivity;
import app.tasks.Analytics;

public final class ActivityInitCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public ActivityInitCoroutine(MainActivity mainActivity, Continuation continuation) {
        // Arity 2 matches the scope and continuation that invoke receives.
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new ActivityInitCoroutine(this.activity, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ActivityInitCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        // If the coroutine was resumed with a failure, the stored exception is thrown here and
        // neither analytics call runs.
        ResultKt.throwOnFailure(obj);
        MainActivity mainActivity = this.activity;
        Analytics.init(mainActivity, true);
        Analytics.start(mainActivity);
        return Unit.INSTANCE;
    }
}
