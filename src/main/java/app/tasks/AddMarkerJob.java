/*
 * Posts a new marker node as JSON to the server and returns the id from the reply, boxed as
 * Integer. create copies the three fields into a fresh instance for each run, invoke builds that
 * instance and calls invokeSuspend at once, and invokeSuspend performs the request on the caller's
 * coroutine.
 */
package app.tasks;

import org.json.JSONObject;

import app.fort.api.FortApi;
import app.fort.api.Node;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

/**
 * Doda mejnik na strežnik in vrne njegov id.
 */
public final class AddMarkerJob extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Parent node; its id is sent as stars_id.
     */
    public final Node node;
    public final String zdrmId;
    public final String name;

    public AddMarkerJob(Node node, String str, String str2, Continuation continuation) {
        super(2, continuation);
        this.node = node;
        this.zdrmId = str;
        this.name = str2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AddMarkerJob(this.node, this.zdrmId, this.name, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AddMarkerJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            B.p_2.R(obj);
            FortApi companion = FortApi.instance;
            Node node = this.node;
            String str = this.zdrmId;
            String str2 = this.name;
            // The body always carries fortifikacija "mejniki" and tip "mejnik"; under org.json a
            // null name or zdrmId removes that key instead of sending null.
            JSONObject put = new JSONObject().put("fortifikacija", "mejniki").put("tip", "mejnik").put("naziv", str2).put("zdrm_id", str).put("stars_id", node.id);
            A.f_2 requestBuilder = new A.f_2(4);
            requestBuilder.Y("https://portal.example/api/fort/vozlisca");
            String jSONObject = put.toString();
            Intrinsics.checkNotNullExpressionValue(jSONObject, "toString(...)");
            requestBuilder.H("POST", y.c_2.B(jSONObject, FortApi.jsonType));
            okhttp3.Request request = requestBuilder.h();
            // readOrThrow receives the request along with "{}" and a localized error text; optInt
            // gives 0 when the reply has no numeric id field.
            return new Integer(new JSONObject(FortApi.readOrThrow(request, "{}", a3.d_2.Y("Napaka pri dodajanju mejnika", "Error while adding the marker"))).optInt("id"));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Rethrows any Throwable unchanged, checked ones included. This method never returns; the
     * throw at the call site only satisfies Java's return rules.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
