/*
 * Loads a JSON object from a fixed users path through FortApi, as a coroutine body. It returns
 * that object, or null when the request or the parsing fails.
 */
package app.tasks;

import org.json.JSONObject;

import app.fort.api.FortApi;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class StatisticsLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;

    public StatisticsLoader(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        StatisticsLoader statisticsLoader = new StatisticsLoader(2, continuation);
        statisticsLoader.scope = obj;
        return statisticsLoader;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StatisticsLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        // A failed resume is still rethrown here. Only errors inside the request and parse below
        // are turned into null.
        ResultKt.throwOnFailure(obj);
        Object obj2;
        try {
            FortApi api = FortApi.instance;
            // A body that is not a JSON object throws JSONException here, and it is caught the
            // same way as a network error.
            obj2 = new JSONObject(api.send("GET", "/api/users/statistika", (String) null, "{}"));
        } catch (Throwable th) {
            obj2 = ResultKt.createFailure(th);
        }
        // Callers must handle null: every failure gives null instead of an exception, so the cause
        // of a failed load cannot be told apart.
        return obj2 instanceof Result.Failure ? null : obj2;
    }
}
