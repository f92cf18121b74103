/*
 * Suspend task that loads the comments and the visits of one node. When no user id is stored, it
 * first tries to load the profile. It then requests both lists separately and returns them as a
 * Pair. A failed request yields null in its place, so one failure does not lose the other list.
 */
package app.tasks;

import org.json.JSONArray;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.Continuation;
import app.tasks.Analytics;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.fort.api.FortApi;
import kotlin.jvm.functions.Function2;
import kotlin.Result.Failure;
import kotlin.Pair;
import kotlin.Unit;
import android.content.SharedPreferences;

public final class VisitDataLoader extends SuspendLambda implements Function2<Object, Object, Object> {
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
        SharedPreferences preferences = Analytics.prefs;
        // Analytics.prefs must be initialised before this runs, otherwise it throws.
        if (preferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        // getInt defaults to 0, so a missing uporabnik_id counts as no user and triggers
        // fetchProfile; a failure there is ignored and loading continues.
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
        // A failed comments request becomes null here instead of stopping the visits request.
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
        // Example: comments succeed and visits fail gives Pair(comments array, null).
        return new Pair(comments, visits instanceof Failure ? null : visits);
    }
}
