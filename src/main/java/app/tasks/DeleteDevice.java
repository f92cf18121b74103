/*
 * Coroutine body that sends an HTTP DELETE for one device, addressed by its id, through
 * FortApi.execute. The request is built with HttpRequestBuilder, the returned text is ignored and
 * the task yields Unit.
 */
package app.tasks;

import app.fort.api.Device;
import app.fort.api.FortApi;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import app.tasks2.HttpRequestBuilder;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

public final class DeleteDevice extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Device device;

    public DeleteDevice(Device device, Continuation continuation) {
        super(2, continuation);
        this.device = device;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new DeleteDevice(this.device, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Builds a fresh copy bound to the given continuation, runs its body once and returns Unit
        // whatever the body produced.
        DeleteDevice task = (DeleteDevice) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows at once if the coroutine was resumed with a failure.
        ResultKt.throwOnFailure(result);
        FortApi fortApi = FortApi.instance;
        Device device = this.device;
        HttpRequestBuilder requestBuilder = new HttpRequestBuilder(4);
        requestBuilder.url("https://members.example/api/users/naprave/" + device.id);
        HttpRequestBuilder.delete(requestBuilder);
        FortApi.execute(fortApi, requestBuilder.build(), "{}");
        return Unit.INSTANCE;
    }
}
