/*
 * Coroutine body that downloads the device list with a GET through FortApi.execute and returns a
 * Pair of the parsed Device list and the device limit. Each object of the "naprave" array becomes
 * one Device in array order, with missing numbers read as 0 and missing strings as empty, while a
 * blank name gets a fallback label from Strings.pick. Any exception, checked or not, leaves
 * unchanged through sneakyThrow.
 */
package app.tasks;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import app.fort.api.Device;
import app.fort.api.FortApi;
import collections.Iterables;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.Pair;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import app.tasks2.HttpRequestBuilder;
import app.util.Strings;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import kotlin.ResultKt;
import kotlin.ranges.RangesKt;
import text.StringOps;

public final class FetchDevices extends SuspendLambda implements Function2<Object, Object, Object> {
    public FetchDevices(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Arity 2 matches the scope-and-continuation form used by invoke; the value argument is
        // not used.
        return new FetchDevices(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((FetchDevices) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            ResultKt.throwOnFailure(result);
            FortApi fortApi = FortApi.instance;
            HttpRequestBuilder requestBuilder = new HttpRequestBuilder(4);
            requestBuilder.url("https://members.example/api/users/naprave");
            requestBuilder.get();
            String response = FortApi.execute(fortApi, requestBuilder.build(), "{}");
            JSONObject root = new JSONObject(response);
            JSONArray devices = root.optJSONArray("naprave");
            // A response without the array yields an empty list instead of a failure.
            if (devices == null) {
                devices = new JSONArray();
            }
            IntRange indices = RangesKt.until(0, devices.length());
            int size = Iterables.sizeOrDefault(indices);
            // Sized from the index range, so the list does not grow while it is filled.
            ArrayList list = new ArrayList<>(size);
            Iterator it = indices.iterator();
            while (it.hasNext()) {
                JSONObject jsonObject = devices.getJSONObject(((IntIterator) it).nextInt());
                int id = jsonObject.optInt("id");
                String deviceId = jsonObject.optString("naprava_id");
                String name = jsonObject.optString("ime_naprave");
                if (StringOps.isBlank(name)) {
                    name = Strings.pick("Neznana naprava", "Unknown device");
                }
                String ip = jsonObject.optString("ip");
                String firstLogin = jsonObject.optString("prva_prijava");
                String lastLogin = jsonObject.optString("zadnja_prijava");
                list.add(new Device(id, deviceId, name, ip, firstLogin, lastLogin));
            }
            // The limit defaults to 2 when the key is absent; a response with three devices and no
            // "max_naprav" returns a three-element list paired with 2.
            Integer maxDevices = root.optInt("max_naprav", 2);
            return new Pair(list, maxDevices);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Rethrows the caught Throwable as it is; the unchecked generic cast lets checked exceptions
     * such as JSONException pass without being declared or wrapped.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
