/*
 * Runs MilestoneSync.refresh for the main activity and returns its result, replacing it with
 * Boolean.FALSE when the outcome is a Result.Failure.
 */
package app.tasks;

import app.fort.MilestoneSync;
import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import si.pelravia.mejniki.ui.MainActivity;

/**
 * Osveži mejnike; ob napaki vrne false.
 */
public final class MainSyncJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    /**
     * Holds the scope given to create; it is read back in invokeSuspend but not otherwise used.
     */
    public Object scope;

    public MainSyncJob(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        MainSyncJob mainSyncJob = new MainSyncJob(this.activity, continuation);
        mainSyncJob.scope = obj;
        return mainSyncJob;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MainSyncJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        B.p_2.R(obj);
        Object obj2 = null;
        // A Throwable from refresh is caught and passed to B.p_2.n instead of escaping the job; if
        // the value is then a Result.Failure, false is returned, otherwise refresh's own result is
        // returned.
        try {
            obj2 = MilestoneSync.refresh(this.activity);
        } catch (Throwable th) {
            obj2 = B.p_2.n(th);
        }
        return obj2 instanceof Result.Failure ? Boolean.FALSE : obj2;
    }
}
