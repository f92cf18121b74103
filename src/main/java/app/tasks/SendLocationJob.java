/*
 * Two-argument coroutine body that deletes one location on the server. It builds a DELETE request
 * addressed by the location's fid using HttpRequestBuilder, then executes it through the shared
 * FortApi instance with "{}" as an extra argument. Both invoke and invokeSuspend return Unit, so
 * any response is dropped.
 */
package app.tasks;

import app.fort.api.FortApi;
import app.fort.api.SightingLocation;
import app.tasks2.HttpRequestBuilder;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SendLocationJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SightingLocation location;

    public SendLocationJob(SightingLocation sightingLocation, Continuation continuation) {
        super(2, continuation);
        this.location = sightingLocation;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SendLocationJob(this.location, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        SendLocationJob sendLocationJob = (SendLocationJob) create((CoroutineScope) obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        sendLocationJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        FortApi fortApi = FortApi.instance;
        SightingLocation sightingLocation = location;
        HttpRequestBuilder builder = new HttpRequestBuilder(4);
        // The fid is appended as the last path segment of the request URL.
        builder.url("https://portal.example/api/fort/lokacije/" + sightingLocation.fid);
        // Sets the method to DELETE on the builder before build() is called.
        HttpRequestBuilder.delete(builder);
        FortApi.execute(fortApi, builder.build(), "{}");
        return Unit.INSTANCE;
    }
}
