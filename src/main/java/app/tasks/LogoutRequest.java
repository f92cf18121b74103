/*
 * Posts an empty JSON object to a fixed users endpoint on the shared OkHttp client and ignores the
 * outcome, as a coroutine body that always ends with Unit.
 */
package app.tasks;

import app.fort.api.FortApi;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.OkHttpClient;

public final class LogoutRequest extends SuspendLambda implements Function2<Object, Object, Object> {
    public LogoutRequest(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LogoutRequest(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke also discards the return value of invokeSuspend and yields Unit.
        LogoutRequest logoutRequest = (LogoutRequest) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        logoutRequest.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        
        try {
            OkHttpClient okHttpClient = FortApi.client;
            A.f_2 requestBuilder = new A.f_2(4);
            requestBuilder.Y("https://portal.example/api/users/odjava");
            // The request body is the literal "{}", typed with FortApi.jsonType.
            requestBuilder.H("POST", y.c_2.B("{}", FortApi.jsonType));

            // The response is closed at once to release the connection. Any exception from
            // building or running the call is caught, and the method still returns Unit.
            okHttpClient.newCall(requestBuilder.h()).execute().close();
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
        
        return Unit.INSTANCE;
    }
}
