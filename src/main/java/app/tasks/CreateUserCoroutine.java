/*
 * Sends a user-creation request as a one-argument coroutine body. invoke makes a fresh copy
 * through create. invokeSuspend serialises the captured JSON body with toString, posts it to
 * /api/auth/uporabniki through FortApi.instance and returns whatever request returns. Nothing
 * suspends, so the whole call finishes inside invoke.
 */
package app.tasks;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

import app.fort.api.FortApi;

public final class CreateUserCoroutine extends SuspendLambda implements Function1<Object, Object> {
    public final JSONObject $body;

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        // A failed resume value is rethrown before any request is sent.
        ResultKt.throwOnFailure(result);
        return FortApi.instance.request("POST", "/api/auth/uporabniki", this.$body.toString());
    }

    public CreateUserCoroutine(JSONObject jSONObject, Continuation continuation) {
        super(1, continuation);
        this.$body = jSONObject;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Continuation continuation) {
        return new CreateUserCoroutine(this.$body, continuation);
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return ((CreateUserCoroutine) create((Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }
}
