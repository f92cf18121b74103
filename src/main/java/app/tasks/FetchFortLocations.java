/*
 * Coroutine body that loads the reported locations for the activity's fortCode and turns each JSON
 * object of the response array into a SightingLocation, keeping array order. The request is a GET
 * through FortApi.execute with "[]" as its last argument. Defaults in the parsing cover missing
 * fields, so a sparse object still yields an entry. Exceptions leave unchanged through
 * sneakyThrow.
 */
package app.tasks;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import app.fort.api.FortApi;
import app.fort.api.SightingLocation;
import collections.Iterables;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import app.tasks2.HttpRequestBuilder;
import okhttp3.HttpUrl;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import kotlin.ResultKt;
import si.pelravia.mejniki.ui.MainActivity;
import kotlin.ranges.RangesKt;
import text.StringOps;

public final class FetchFortLocations extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public FetchFortLocations(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new FetchFortLocations(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((FetchFortLocations) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            ResultKt.throwOnFailure(result);
            FortApi fortApi = FortApi.instance;
            String fort = this.activity.fortCode;
            HttpUrl.Builder queryBuilder = HttpUrl.get("https://members.example/api/fort/lokacije").newBuilder();
            // addQueryParameter percent-encodes the fort code, so a code with spaces or symbols
            // stays inside the one parameter.
            queryBuilder.addQueryParameter("fortifikacija", fort);
            HttpUrl url = queryBuilder.build();
            HttpRequestBuilder requestBuilder = new HttpRequestBuilder(4);
            requestBuilder.url(url);
            requestBuilder.get();
            String response = FortApi.execute(fortApi, requestBuilder.build(), "[]");
            JSONArray jSONArray = new JSONArray(response);
            IntRange indices = RangesKt.until(0, jSONArray.length());
            int size = Iterables.sizeOrDefault(indices);
            ArrayList arrayList = new ArrayList<>(size);
            Iterator it = indices.iterator();
            while (it.hasNext()) {
                JSONObject jSONObject = jSONArray.getJSONObject(((IntIterator) it).nextInt());
                long fid = jSONObject.optLong("fid");
                int nodeId = jSONObject.optInt("vozlisce_id");
                String sector = jSONObject.optString("sektor");
                String milestone = jSONObject.optString("mejnik");
                // A missing accuracy becomes 0.0, narrowed to float.
                float accuracy = (float) jSONObject.optDouble("natancnost_m", 0.0);
                // optDouble without a default returns NaN for an absent key, so such an entry's
                // coordinates are NaN, not 0.
                double latitude = jSONObject.optDouble("lat");
                double longitude = jSONObject.optDouble("lon");
                String enteredAt = jSONObject.optString("vneseno");
                String user;
                // isNull is true both for an explicit JSON null and for an absent key, and a blank
                // name is also turned into null, so user ends up either null or non-blank.
                if (!jSONObject.isNull("uporabnik")) {
                    user = jSONObject.optString("uporabnik");
                    if (StringOps.isBlank(user)) {
                        user = null;
                    }
                } else {
                    user = null;
                }
                // optBoolean gives false when the flag is absent.
                boolean isMine = jSONObject.optBoolean("moj");
                arrayList.add(new SightingLocation(fid, nodeId, sector, milestone, accuracy, latitude, longitude, enteredAt, user, isMine));
            }
            return arrayList;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * The unchecked generic cast rethrows checked exceptions such as JSONException without
     * declaring or wrapping them.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
