package app.tasks;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import app.fort.api.FortApi;
import app.fort.api.SightingLocation;
import collections.Iterables;
import concurrent.TaskScope;
import core.UnitValue;
import coroutines.Resumable;
import functions.Func2;
import helpers.HttpRequestBuilder;
import http.Url;
import http.UrlBuilder;
import lambdas.SuspendBlock;
import ranges.IndexIterator;
import ranges.IndexRange;
import runtime.Results;
import si.pelravia.mejniki.ui.MainActivity;
import support.RangeUtils;
import text.StringOps;

public final class FetchFortLocations extends SuspendBlock implements Func2 {
    public final MainActivity activity;

    public FetchFortLocations(MainActivity mainActivity, Resumable continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Resumable create(Object value, Resumable continuation) {
        return new FetchFortLocations(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((FetchFortLocations) create((TaskScope) scope, (Resumable) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            Results.throwOnFailure(result);
            FortApi fortApi = FortApi.instance;
            String fort = this.activity.fortCode;
            UrlBuilder urlBuilder = new UrlBuilder();
            urlBuilder.parse(null, "https://members.example/api/fort/lokacije");
            UrlBuilder queryBuilder = urlBuilder.build().newBuilder();
            queryBuilder.addQueryParameter("fortifikacija", fort);
            Url url = queryBuilder.build();
            HttpRequestBuilder requestBuilder = new HttpRequestBuilder(4);
            requestBuilder.url = url;
            requestBuilder.get();
            String response = FortApi.execute(fortApi, requestBuilder.build(), "[]");
            JSONArray jSONArray = new JSONArray(response);
            IndexRange indices = RangeUtils.until(0, jSONArray.length());
            int size = Iterables.sizeOrDefault(indices);
            ArrayList arrayList = new ArrayList<>(size);
            Iterator it = indices.iterator();
            while (((IndexIterator) it).hasNext) {
                JSONObject jSONObject = jSONArray.getJSONObject(((IndexIterator) it).nextInt());
                long fid = jSONObject.optLong("fid");
                int nodeId = jSONObject.optInt("vozlisce_id");
                String sector = jSONObject.optString("sektor");
                String milestone = jSONObject.optString("mejnik");
                float accuracy = (float) jSONObject.optDouble("natancnost_m", 0.0);
                double latitude = jSONObject.optDouble("lat");
                double longitude = jSONObject.optDouble("lon");
                String enteredAt = jSONObject.optString("vneseno");
                String user;
                if (!jSONObject.isNull("uporabnik")) {
                    user = jSONObject.optString("uporabnik");
                    if (StringOps.isBlank(user)) {
                        user = null;
                    }
                } else {
                    user = null;
                }
                boolean isMine = jSONObject.optBoolean("moj");
                arrayList.add(new SightingLocation(fid, nodeId, sector, milestone, accuracy, latitude, longitude, enteredAt, user, isMine));
            }
            return arrayList;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
