package app.tasks;

import org.json.JSONArray;

import app.base.ResultKt;
import app.checks.Intrinsics;
import app.context.Continuation;
import app.core.Analytics;
import app.coroutines.CoroutineScope;
import app.coroutines.internal.SuspendLambda;
import app.fort.api.FortApi;
import app.functions.Function2;
import app.lang.Failure;
import app.lang.Pair;
import app.lang.Unit;
import app.prefs.Preferences;

public final class VisitDataLoader extends SuspendLambda implements Function2 {
    public Object scope;
    public final int stationId;

    public VisitDataLoader(int i, Continuation continuation) {
        super(2, continuation);
        this.stationId = i;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        VisitDataLoader visitDataLoader = new VisitDataLoader(this.stationId, continuation);
        visitDataLoader.scope = obj;
        return visitDataLoader;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((VisitDataLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object comments;
        ResultKt.throwOnFailure(obj);
        Preferences preferences = Analytics.prefs;
        if (preferences == null) {
            Intrinsics.throwUninitialized("prefs");
            throw null;
        }
        if (preferences.getInt("uporabnik_id", 0) == 0) {
            try {
                FortApi.instance.fetchProfile();
            } catch (Throwable th) {
                ResultKt.createFailure(th);
            }
        }
        int i = this.stationId;
        try {
            FortApi fortApi = FortApi.instance;
            comments = new JSONArray(fortApi.send("GET", "/api/fort/vozlisca/" + i + "/komentarji", null, "[]"));
        } catch (Throwable th2) {
            comments = ResultKt.createFailure(th2);
        }
        if (comments instanceof Failure) {
            comments = null;
        }
        Object visits;
        try {
            FortApi fortApi2 = FortApi.instance;
            visits = new JSONArray(fortApi2.send("GET", "/api/fort/vozlisca/" + i + "/obiski", null, "[]"));
        } catch (Throwable th3) {
            visits = ResultKt.createFailure(th3);
        }
        return new Pair(comments, visits instanceof Failure ? null : visits);
    }
}
