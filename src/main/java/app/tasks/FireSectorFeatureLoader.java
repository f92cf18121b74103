/*
 * Fetches the fire sectors from FortApi and turns them into a GeoJSON FeatureCollection string.
 * Each entry's projected x and y are converted to latitude and longitude with
 * FortObjectLayer.toLatLng. GeoCircleJson then builds its features either as circles or as a
 * sector coloured blue or yellow, and all the features are collected into one array. A malformed
 * response surfaces as an exception that is rethrown unchecked.
 */
package app.tasks;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.fort.FortObjectLayer;
import app.fort.api.FortApi;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class FireSectorFeatureLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public FireSectorFeatureLoader(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FireSectorFeatureLoader(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FireSectorFeatureLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            
            
            FortApi api = FortApi.instance;
            // The response text is parsed as a JSON array. If it is not one, the JSONException
            // leaves through the catch below.
            JSONArray jSONArray = new JSONArray(api.send("GET", "/api/fort/sektorji-ognja", (String) null, "[]"));
            JSONArray jSONArray2 = new JSONArray();
            
            int length = jSONArray.length();
            
            for (int i = 0; i < length; i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                
                // Missing or non-numeric coordinates read as NaN, and such entries are skipped
                // without producing any feature.
                double optDouble = jSONObject.optDouble("x_3857", Double.NaN);
                double optDouble2 = jSONObject.optDouble("y_3857", Double.NaN);
                if (!Double.isNaN(optDouble)) {
                    if (!Double.isNaN(optDouble2)) {
                        List list = FortObjectLayer.fortNames;
                        
                        Pair pair = FortObjectLayer.toLatLng(optDouble, optDouble2);
                        
                        double doubleValue = ((Number) pair.getFirst()).doubleValue();
                        double doubleValue2 = ((Number) pair.getSecond()).doubleValue();
                        
                        // Defaults when a key is absent are id 0, a width of 45 degrees and not
                        // blue. A missing azimut becomes NaN and is passed on as it is.
                        int optInt = jSONObject.optInt("vozlisce_id");
                        double optDouble3 = jSONObject.optDouble("sirina", 45.0);
                        // With modra true and sirina 200, the circle builder is used with colour
                        // #1560d4. With modra true and sirina 90, or with modra false at any
                        // width, a sector is built from azimut and sirina in #1560d4 or #ffd400
                        // respectively.
                        boolean optBoolean = jSONObject.optBoolean("modra", false);
                        
                        // A blue sector of 180 degrees or more is drawn as a full circle.
                        Iterator it = (optBoolean && optDouble3 >= 180.0 ? GeoCircleJson.buildCircles(doubleValue, doubleValue2, "#1560d4", 0.3, optInt) : GeoCircleJson.buildDefaultSectors(doubleValue, doubleValue2, jSONObject.optDouble("azimut"), optDouble3, optBoolean ? "#1560d4" : "#ffd400", optInt)).iterator();
                        
                        // Every feature the builder returns is appended, so one source entry can
                        // add several features.
                        while (it.hasNext()) {
                            JSONObject next = (JSONObject) it.next();
                            jSONArray2.put(next);
                        }
                    }
                }
            }
            
            // An empty response array still gives a valid collection with an empty features list.
            String jSONObject2 = new JSONObject().put("type", "FeatureCollection").put("features", jSONArray2).toString();
            Intrinsics.checkNotNullExpressionValue(jSONObject2, "toString(...)");
            return jSONObject2;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows checked JSON exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets the caller's throw compile as a RuntimeException, while the
        // original throwable, checked or not, propagates unchanged.
        throw (T) thrown;
    }
}
