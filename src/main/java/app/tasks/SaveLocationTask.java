/*
 * Coroutine body that moves an entry to a new location. It fetches the entry with
 * FortApi.fetchFort, builds a payload and sends it with FortApi.updateFort. The entry id is read
 * from the activity's editId when the body runs. Four text fields are copied from the fetched
 * entry, and the rest of the payload is the new point geometry plus the map longitude and
 * latitude.
 */
package app.tasks;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import android.location.Location;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.fort.api.FortApi;
import si.pelravia.mejniki.ui.EditActivity;

/**
 * Writes the given location into the entry as a point geometry and map coordinates.
 */
public final class SaveLocationTask extends q2.i implements y2.p_2 {
	public final Location location;
    public final EditActivity activity;

	public SaveLocationTask(EditActivity editActivity, Location location, Continuation continuation) {
		super(2, continuation);
		this.activity = editActivity;
		this.location = location;
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		return new SaveLocationTask(this.activity, this.location, continuation);
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		return ((SaveLocationTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(k2.k_2.a);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		try {
			B.p_2.R(result);
			FortApi api = FortApi.instance;
			final int fortId = this.activity.editId;
			final double latitude = this.location.getLatitude();
			final double longitude = this.location.getLongitude();
	        // The fetch comes first so that the unchanged text fields can be sent back in the same
	        // update.
	        final JSONObject fort = api.fetchFort(fortId);

			final JSONObject payload =
					new JSONObject();

			for (final String key : (List<String>) l2.k_2.m0(new String[]{"naziv", "kratek_opis", "besedilo", "zdrm_id"})) {
				// isNull is also true for an absent key, so each of the four keys always appears
				// in the payload, as JSONObject.NULL when it has no value. A plain Java null would
				// make put remove the key instead.
				payload.put(key, fort.isNull(key) ? JSONObject.NULL : fort.get(key));
			}
			// GeoJSON orders coordinates longitude first, so latitude 20.0 and longitude 10.0
			// become [10.0, 20.0].
			final JSONObject geojson = new JSONObject()
					.put("type", "Point")
					.put("coordinates", new JSONArray()
							.put(longitude)
							.put(latitude));

			payload.put("geojson", geojson)
					.put("karta_lon", longitude)
					.put("karta_lat", latitude);
			// Failures from the fetch, the JSON building or the update are not handled here and
			// leave through sneakyThrow.
			final String jSONObject2 = payload.toString();
			FortApi.updateFort(fortId, jSONObject2);
			return k2.k_2.a;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows checked exceptions (such as JSONException) without declaring them.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
