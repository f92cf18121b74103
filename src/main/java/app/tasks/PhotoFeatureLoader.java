/*
 * Fetches a list of entries from a fixed FortApi path and turns each entry into a feature from
 * GeoCircleJson.lineFeature, built from two coordinate points. The features are returned together
 * as a GeoJSON FeatureCollection string. Parse errors leave unchecked through sneakyThrow.
 */
package app.tasks;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.fort.api.FortApi;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class PhotoFeatureLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public PhotoFeatureLoader(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PhotoFeatureLoader(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PhotoFeatureLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            
            
            FortApi api = FortApi.instance;
            // A response that is not a JSON array throws JSONException, which the catch rethrows
            // unchanged.
            JSONArray jSONArray = new JSONArray(api.send("GET", "/api/fort/fotofonike", (String) null, "[]"));
            JSONArray jSONArray2 = new JSONArray();
            
            int length = jSONArray.length();
            
            for (int i = 0; i < length; i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                
                // Each point is ordered [lon, lat]. The two points come from lon1/lat1 and
                // lon2/lat2 and go to m0, whose result is passed to lineFeature. Entries are not
                // skipped, so a missing coordinate becomes NaN and is passed on.
                List list = l2.k_2.m0(new double[][]{{jSONObject.optDouble("lon1"), jSONObject.optDouble("lat1")}, {jSONObject.optDouble("lon2"), jSONObject.optDouble("lat2")}});
                
                // Each feature's properties hold only "vid", taken from vozlisce_id, which is 0
                // when absent.
                JSONObject put = new JSONObject().put("vid", jSONObject.optInt("vozlisce_id"));
                Intrinsics.checkNotNullExpressionValue(put, "put(...)");
                
                jSONArray2.put(GeoCircleJson.lineFeature(list, put));
            }
            
            // There is exactly one feature per entry, in response order, and an empty array gives
            // an empty features list.
            String jSONObject2 = new JSONObject().put("type", "FeatureCollection").put("features", jSONArray2).toString();
            Intrinsics.checkNotNullExpressionValue(jSONObject2, "toString(...)");
            return jSONObject2;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows checked JSON exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is inferred as RuntimeException at the call site, the compiler accepts the
        // throw, yet the original exception type is kept.
        throw (T) thrown;
    }
}
