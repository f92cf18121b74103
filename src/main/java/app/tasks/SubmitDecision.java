/*
 * Sends one decision on a proposal to the server as a coroutine body. When approve is set, it
 * posts an empty JSON object to one path; otherwise it posts the comment as JSON to a different
 * path. Both requests go through FortApi.execute, and any failure propagates unchanged out of
 * invokeSuspend.
 */
package app.tasks;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

import app.tasks2.HttpRequestBuilder;
import app.fort.api.FortApi;

public final class SubmitDecision extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int proposalId;
    public final String comment;
    public final boolean approve;
    
    public SubmitDecision(boolean approve, int proposalId, String comment, Continuation continuation) {
        super(2, continuation);
        this.approve = approve;
        this.proposalId = proposalId;
        this.comment = comment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        String komentar = this.comment;
        return new SubmitDecision(this.approve, this.proposalId, komentar, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SubmitDecision take = (SubmitDecision) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The return value of the body is dropped and invoke always returns Unit, so callers
        // cannot read a result from it.
        take.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            String komentar;
            ResultKt.throwOnFailure(obj);
            if (approve) {
                FortApi api = FortApi.instance;
                HttpRequestBuilder builder = new HttpRequestBuilder(4);
                builder.url("https://clani.portal.example/api/fort/predlogi/" + this.proposalId + "/potrdi");
                String body = "{}";
                // The approve path sends a body of {} with FortApi.jsonType as its media type.
                builder.method("POST", y.c_2.B(body, FortApi.jsonType));
                FortApi.execute(api, builder.build(), "{}");
            } else {
                FortApi api = FortApi.instance;
                komentar = this.comment;
                // A null comment is sent as an empty string, so the body always carries the
                // komentar key.
                if (komentar == null) {
                    komentar = "";
                }
                String json = new JSONObject().put("komentar", komentar).toString();
                Intrinsics.checkNotNullExpressionValue(json, "toString(...)");
                HttpRequestBuilder builder = new HttpRequestBuilder(4);
                builder.url("https://clani.portal.example/api/fort/predlogi/" + this.proposalId + "/zavrni");
                builder.method("POST", y.c_2.B(json, FortApi.jsonType));
                FortApi.execute(api, builder.build(), "{}");
            }
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // The call is written with throw so the compiler treats this branch as ending;
            // sneakyThrow itself throws before it could return.
            throw sneakyThrow(thrown);
        }
    }

    // Posreduje tudi preverjene izjeme (JSONException) brez ovijanja
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
