/*
 * Coroutine body that calls FortApi.login with the stored regionName and token and completes with
 * Unit.
 */
package app.tasks;

import kotlin.coroutines.Continuation;
import app.fort.api.FortApi;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SendRegionTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String regionName;
    public final String token;

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        return new SendRegionTask(this.regionName, this.token, continuation);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // Runs the body on a fresh instance and returns Unit whatever invokeSuspend yields.
        SendRegionTask task = (SendRegionTask) this.create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Any exception from login is not caught here and propagates to whatever runs the
        // coroutine.
        FortApi.login(this.regionName, this.token);
        return Unit.INSTANCE;
    }

    public SendRegionTask(String regionName, String token, Continuation continuation) {
        super(2, continuation);
        this.regionName = regionName;
        this.token = token;
    }
}
