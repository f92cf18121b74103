/*
 * Builds the list of Landmark points for one fort, first from the server and, if that fails, from
 * GeoJSON stored on the device. The server path reads projected x_3857 and y_3857 values and
 * converts them with FortObjectLayer.toLatLng. Objects missing either coordinate are skipped. The
 * fallback keeps only features whose properties.fort equals the fort name and takes coordinates
 * straight from the geometry. Server failures are kept as a failure value and a failed fallback
 * yields an empty list, so the only exception that escapes is the one thrown by throwOnFailure.
 */
package app.tasks;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.coroutines.Continuation;
import app.fort.FortObjectLayer;
import app.fort.api.FortApi;
import kotlin.jvm.internal.Intrinsics;
import collections.CollectionsUtils;
import collections.EmptyList;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.Result.Failure;
import kotlin.Pair;
import lang.Result;
import kotlin.Unit;
import kotlin.ranges.RangesKt;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.strings.StringUtils;
import si.pelravia.mejniki.ui.MainActivity;

public final class FortPointsLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final String fort;
    public final MainActivity activity;

    public FortPointsLoader(String str, Continuation continuation, MainActivity ctx) {
        super(2, continuation);
        this.fort = str;
        this.activity = ctx;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        FortPointsLoader fortPointsLoader = new FortPointsLoader(this.fort, continuation, this.activity);
        fortPointsLoader.scope = obj;
        return fortPointsLoader;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FortPointsLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String str = this.fort;
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        // A failed resume value throws here, before either load is attempted.
        ResultKt.throwOnFailure(obj);
        Object result;
        try {
            FortApi fortApi = FortApi.instance;
            JSONArray jSONArray = FortApi.fetchObjects(str);
            final List arrayList = new ArrayList();
            for (final int i : RangesKt.until(0, jSONArray.length())) {
                final JSONObject jSONObject = jSONArray.getJSONObject(i);
                // A missing or non-numeric coordinate becomes NaN, and the checks below use that
                // to drop the object.
                final double optDouble = jSONObject.optDouble("x_3857", Double.NaN);
                final double optDouble2 = jSONObject.optDouble("y_3857", Double.NaN);
                Landmark landmark ;
                if (Double.isNaN(optDouble)) {
                    landmark = null;
                } else if (Double.isNaN(optDouble2)) {
                    landmark = null;
                } else {
                    // The pair's first and second values become the Landmark's first two
                    // arguments, in that order.
                    final Pair latLng = FortObjectLayer.toLatLng(optDouble, optDouble2);
                    final double doubleValue = ((Number) latLng.getFirst()).doubleValue();
                    final double doubleValue2 = ((Number) latLng.getSecond()).doubleValue();
                    String optString = jSONObject.optString("zdrm_id");
                    String u0;
                    // A blank identifier falls back to the object's name
                    if (StringUtils.isBlank(optString)) {
                        optString = jSONObject.optString("naziv");
                    }
                    u0 = optString;
                    // The name is read separately, so a blank zdrm_id leaves both identifier and
                    // name holding naziv. Example: zdrm_id "" and naziv "North gate" give "North
                    // gate" for both.
                    optString = jSONObject.optString("naziv");
                    landmark = new Landmark(doubleValue, doubleValue2, jSONObject.optInt("id"), u0, optString);
                }
                if (landmark != null) {
                    arrayList.add(landmark);
                }
            }
            // Holds the list itself, and exceptionOrNull below treats any value that is not a
            // failure as success.
            result = arrayList;
        } catch (final Throwable th) {
            // Any exception from the request or from reading the JSON is stored as a failure
            // value, so the fallback below runs.
            result = ResultKt.createFailure(th);
        }
        MainActivity mainActivity = this.activity;
        // When the server request fails, fall back to the locally stored GeoJSON
        if (Result.exceptionOrNull(result) != null) {
            try {
                final String loadJson = FortObjectLayer.loadJson(mainActivity);
                // A null stored file becomes an empty string, which JSONObject rejects. The catch
                // below then records a failure and the method returns an empty list.
                final String json = loadJson != null ? loadJson : "";
                final JSONArray jSONArray2 = new JSONObject(json).getJSONArray("features");
                final List arrayList2 = new ArrayList();
                // The first pass collects the indices of matching features and the second pass
                // reads only those. Example: features whose fort values are X, Y, X, with fort X,
                // give indices 0 and 2.
                final Iterator<Integer> iterator = RangesKt.until(0, jSONArray2.length()).iterator();
                while (iterator.hasNext()) {
                    final Integer item = iterator.next();
                    if (Intrinsics.areEqual(jSONArray2.getJSONObject(((Number) item).intValue()).getJSONObject("properties").optString("fort"), str)) {
                        arrayList2.add(item);
                    }
                }
                Iterable iterable = arrayList2;
                final ArrayList arrayList3 = new ArrayList(CollectionsUtils.sizeOrDefault(iterable));
                for (final Object num : iterable) {
                    final JSONObject jSONObject2 = jSONArray2.getJSONObject(((Number) num).intValue());
                    final JSONObject jsonObjectProperties = jSONObject2.getJSONObject("properties");
                    final JSONArray jsonArrayCoordinates = jSONObject2.getJSONObject("geometry").getJSONArray("coordinates");
                    // Here the identifier comes from zdrm with no blank check, and coordinates 0
                    // and 1 are passed on without toLatLng.
                    String optString2 = jsonObjectProperties.optString("zdrm");
                    String name = jsonObjectProperties.optString("naziv");
                    final int id = jsonObjectProperties.optInt("id");
                    // getDouble throws when a coordinate is missing, which fails the whole
                    // fallback instead of skipping that one feature.
                    final double double1 = jsonArrayCoordinates.getDouble(0);
                    final double double2 = jsonArrayCoordinates.getDouble(1);
                    Landmark e = new Landmark(double1, double2, id, optString2, name);
                    arrayList3.add(e);
                }
                result = arrayList3;
            } catch (final Throwable th2) {
                result = ResultKt.createFailure(th2);
            }
            final Object obj5 = result;
            List list;
            // A failed fallback becomes an empty list, so its exception never reaches the caller.
            if (obj5 instanceof Failure) {
                list = EmptyList.INSTANCE;
            } else {
                list = (List)obj5;
            }
            return list;
        }
        // Reached only when the server load succeeded.
        return result;
    }
}
