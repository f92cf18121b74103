package app.tasks;

import app.fort.api.Device;
import app.fort.api.FortApi;
import concurrent.TaskScope;
import core.UnitValue;
import coroutines.Resumable;
import functions.Func2;
import helpers.HttpRequestBuilder;
import lambdas.SuspendBlock;
import runtime.Results;

public final class DeleteDevice extends SuspendBlock implements Func2 {
    public final Device device;

    public DeleteDevice(Device device, Resumable continuation) {
        super(2, continuation);
        this.device = device;
    }

    @Override
    public final Resumable create(Object value, Resumable continuation) {
        return new DeleteDevice(this.device, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        DeleteDevice task = (DeleteDevice) create((TaskScope) scope, (Resumable) continuation);
        UnitValue unit = UnitValue.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Results.throwOnFailure(result);
        FortApi fortApi = FortApi.instance;
        Device device = this.device;
        HttpRequestBuilder requestBuilder = new HttpRequestBuilder(4);
        requestBuilder.setUrl("https://members.example/api/users/naprave/" + device.idx);
        HttpRequestBuilder.delete(requestBuilder);
        FortApi.execute(fortApi, requestBuilder.build(), "{}");
        return UnitValue.INSTANCE;
    }
}
