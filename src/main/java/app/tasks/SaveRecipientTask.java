/*
 * Coroutine body with one parameter that saves a recipient and then the main record. It searches
 * items for a recipient whose "naziv" matches the one in defaults, then posts defaults as the
 * recipient, with the matched entry's id added when one is found. Any failure of that request is
 * ignored. It then sends payload with PUT to the existing record's path when existing is set, or
 * with POST otherwise, and returns that call's response.
 */
package app.tasks;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

import app.fort.api.FortApi;
import si.pelravia.mejniki.ui.AdminActivity;

/**
 * Stores the recipient, then creates or updates the entry under /api/interni-racuni.
 */
public final class SaveRecipientTask extends q2.i implements y2.l_2 {
	public final ArrayList items;
	public final AdminActivity activity;
	public final JSONObject payload;
	public final JSONObject defaults;
	public final JSONObject existing;

	/**
	 * The parameter order differs from the field names: the third argument is the record to
	 * update, the fourth is the body to send and the fifth is the recipient data.
	 */
	public SaveRecipientTask(ArrayList arrayList, AdminActivity adminActivity, JSONObject jSONObject, JSONObject jSONObject2, JSONObject jSONObject3, Continuation continuation) {
        super(1, continuation);
        this.items = arrayList;
        activity = adminActivity;
        existing = jSONObject;
        payload = jSONObject2;
        defaults = jSONObject3;
	}

	@Override
	public final Object c(Object obj) {
		return ((SaveRecipientTask) create((Continuation) obj)).invokeSuspend(k2.k_2.a);
	}

	@Override
	public final Continuation create(Continuation continuation) {
		return new SaveRecipientTask(this.items, activity, this.existing, this.payload, this.defaults, continuation);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		try {
			Object jSONObject;
			B.p_2.R(result);
			Iterator it = items.iterator();
			// Look for a known recipient with the same name.
			while (true) {
				if (!it.hasNext()) {
					jSONObject = null;
					break;
				}
				jSONObject = it.next();
				JSONObject jSONObject2 = (JSONObject) jSONObject;

				String optStringOrEmpty = AdminActivity.optStringOrEmpty(jSONObject2, "naziv");

				// The first match ends the search, and when nothing matches, jSONObject ends as
				// null. defaults must contain "naziv", because getString throws JSONException
				// otherwise, and that exception leaves through sneakyThrow.
				if (H2.t_2.w0(optStringOrEmpty, defaults.getString("naziv"))) {
					break;
				}
			}
			JSONObject jSONObject3 = (JSONObject) jSONObject;
			try {
				final FortApi fortApi = FortApi.INSTANCE;
				// Copying defaults through its string form means that adding "id" leaves the
				// caller's object unchanged.
				JSONObject jSONObject4 = new JSONObject(defaults.toString());
				if (jSONObject3 != null) {
					jSONObject4.put("id", jSONObject3.getInt("id"));
				}
				fortApi.request("POST", "/api/interni-racuni/prejemniki", jSONObject4.toString());
			} catch (Throwable th) {
				// The recipient request's failure is caught and passed to B.p_2.n, whose result is
				// dropped, so the record below is still sent.
				B.p_2.n(th);
			}
			final FortApi fortApi2 = FortApi.INSTANCE;
			String jSONObject5 = this.payload.toString();
			String method;
			String path;
			if (this.existing != null) {
				method = "PUT";
				// Example: an existing record with id 15 is sent with PUT to a path built by
				// A.e_2.g from 15 and /api/interni-racuni/.
				path = A.e_2.g(this.existing.getInt("id"), "/api/interni-racuni/");
			} else {
				method = "POST";
				path = "/api/interni-racuni";
			}
			// Errors from this request are not caught locally; they leave through sneakyThrow.
			return fortApi2.request(method, path, jSONObject5);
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
