/*
 * Runs as a coroutine body that makes a blocking HTTP GET on a shared OkHttp client and turns the
 * GeoJSON reply into a list of Place values. The query and a coordinate array are captured at
 * construction. create copies them into each new instance, and invoke runs invokeSuspend at once.
 * A feature lacking properties, geometry, coordinates or a usable name is skipped instead of
 * failing the whole search.
 */
package app.tasks;

import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import app.fort.api.FortApi;
import app.fort.api.Place;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.json.JSONArray;
import org.json.JSONObject;

// Looks up places by name with the Photon geocoder, biased towards the given coordinates
public final class PhotonSearch extends q2.i implements y2.p_2 {
    public final String query;
    /**
     * Index 0 is sent as "lat" and index 1 as "lon", so the array needs at least two elements in
     * that order. A shorter array throws ArrayIndexOutOfBoundsException.
     */
    public final double[] location;

    public PhotonSearch(String str, double[] dArr, Continuation continuation) {
        super(2, continuation);
        this.query = str;
        this.location = dArr;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PhotonSearch(this.query, this.location, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PhotonSearch) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(k2.k_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            B.p_2.R(obj);
            double[] dArr = this.location;
            S2.r_2 urlBuilder = new S2.r_2();
            urlBuilder.d(null, "https://photon.komoot.io/api/");
            S2.r_2 queryBuilder = urlBuilder.b().f();
            queryBuilder.a("q", this.query);
            // Asks the service for at most 10 features, which bounds the size of the returned
            // list.
            queryBuilder.a("limit", "10");
            queryBuilder.a("lat", String.valueOf(dArr[0]));
            queryBuilder.a("lon", String.valueOf(dArr[1]));
            S2.s_2 build = queryBuilder.b();
            OkHttpClient client = (OkHttpClient) FortApi.emptyMarks.getValue();
            A.f_2 requestBuilder = new A.f_2(4);
            requestBuilder.c = build;
            requestBuilder.E("User-Agent", "ORG-Android/1.0 (app.example)");
            requestBuilder.y();
            // execute() blocks the calling thread until the reply arrives. This body must
            // therefore run off the Android main thread, where network calls are rejected.
            Response response = client.newCall(requestBuilder.h()).execute();
            Object result;
            try {
                // Any unsuccessful status becomes an IOException whose message carries the code,
                // for example "Iskanje: 503".
                if (!response.isSuccessful()) {
                    String str = "Iskanje: " + response.code();
                    throw new IOException(str);
                }
                ResponseBody responseBody = response.body();
                // A missing body is read as "{}". That has no "features" array, so the result is
                // an empty list.
                String body = responseBody != null ? responseBody.string() : "{}";
                JSONArray optJSONArray = new JSONObject(body).optJSONArray("features");
                if (optJSONArray == null) {
                    result = CollectionsKt.emptyList();
                } else {
                    ArrayList arrayList = new ArrayList();
                    Iterator it = y.c_2.k0(0, optJSONArray.length()).iterator();
                    while (((E2.b_2) it).N) {
                        JSONObject jSONObject = optJSONArray.getJSONObject(((E2.b_2) it).a());
                        JSONObject properties = jSONObject.optJSONObject("properties");
                        // Each feature yields at most one Place. place stays null, and the feature
                        // is dropped, when any required part is missing.
                        Place place = null;
                        if (properties != null) {
                            JSONObject geometry = jSONObject.optJSONObject("geometry");
                            if (geometry != null) {
                                JSONArray coordinates = geometry.optJSONArray("coordinates");
                                if (coordinates != null) {
                                    String optString = properties.optString("name");
                                    // If H2.k_2.M0 returns true for "name", "street" is tried. If
                                    // it also returns true for that, no Place is made for this
                                    // feature.
                                    if (H2.k_2.M0(optString)) {
                                        optString = properties.optString("street");
                                    }
                                    if (!H2.k_2.M0(optString)) {
                                        String[] areas = new String[4];
                                        areas[0] = properties.optString("city");
                                        areas[1] = properties.optString("county");
                                        areas[2] = properties.optString("state");
                                        areas[3] = properties.optString("country");
                                        // City, county, state and country are kept in that order.
                                        // Parts for which M0 returns true, and parts equal to the
                                        // chosen name, are dropped. The rest goes through
                                        // l2.j_2.v0 and is joined with ", " to form the region.
                                        Iterable parts = l2.k_2.m0(areas);
                                        ArrayList regionParts = new ArrayList();
                                        for (Object next : parts) {
                                            String part = (String) next;
                                            if (!H2.k_2.M0(part) && !part.equals(optString)) {
                                                regionParts.add(next);
                                            }
                                        }
                                        String region = l2.j_2.E0(l2.j_2.v0(regionParts), ", ", null, null, null, 62);
                                        // GeoJSON stores coordinates as longitude then latitude,
                                        // so index 0 is read as lon and index 1 as lat. Place
                                        // takes lon before lat.
                                        double lon = coordinates.getDouble(0);
                                        double lat = coordinates.getDouble(1);
                                        String osmValue = properties.optString("osm_value");
                                        place = new Place(optString, region, lon, lat, osmValue);
                                    } else {
                                        place = null;
                                    }
                                } else {
                                    place = null;
                                }
                            } else {
                                place = null;
                            }
                        }
                        if (place != null) {
                            arrayList.add(place);
                        }
                    }
                    result = arrayList;
                }
            } catch (Throwable th) {
                // On any failure while reading, the response and the throwable go to y.c_2.t
                // before the throwable is rethrown. On success the same call gets null.
                try {
                    throw th;
                } catch (Throwable rethrown) {
                    y.c_2.t(response, th);
                    throw rethrown;
                }
            }
            y.c_2.t(response, null);
            return result;
        } catch (Throwable th) {
            // Rethrows checked exceptions such as IOException and JSONException unchanged, so
            // callers see the original type and not a wrapper.
            throw sneakyThrow(th);
        }
    }

    /**
     * The unchecked cast to T lets any Throwable be thrown without being declared under Java's
     * checked-exception rules. The method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
