/*
 * Coroutine body that returns a list of Node objects for a fort by one of two paths chosen by
 * showAll. With showAll set, it pages through the search endpoint sorted by name and builds a node
 * from each JSON entry. Otherwise it asks FortApi.fetchNodes for the children of the last node in
 * the activity's itemCache, passing null when the cache is empty. Any throwable is rethrown
 * unchanged through sneakyThrow.
 */
package app.tasks;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import S2.r_2;
import S2.s_2;
import app.fort.api.FortApi;
import app.fort.api.Node;
import si.pelravia.mejniki.ui.MainActivity;

/**
 * Fetches node lists or all items with pagination when requested.
 */
public final class FetchListTask extends q2.i implements y2.p_2 {
	public final boolean showAll;
	public final String fort;
	public final si.pelravia.mejniki.ui.MainActivity activity;

	public FetchListTask(String str, Continuation continuation, si.pelravia.mejniki.ui.MainActivity mainActivity, boolean z) {
		super(2, continuation);
		this.showAll = z;
		this.fort = str;
		this.activity = mainActivity;
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		return new FetchListTask(this.fort, continuation, this.activity, this.showAll);
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		final FetchListTask task = (FetchListTask) create((CoroutineScope) obj, (Continuation) obj2);
		return task.invokeSuspend(k2.k_2.a);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		try {
			B.p_2.R(result);
			if (this.showAll) {
				FortApi fortApi = FortApi.instance;
				Fort selected = BorderLabels.INSTANCE.findItemByKey(this.fort);
				// The list field of the matching fort supplies the "tip" query value. A null
				// result from findItemByKey throws a NullPointerException here.
				String str = selected.list;
				ArrayList arrayList = new ArrayList();
				// Pages of 200 entries, at most 2000 in total.
				for (int i = 0; i < 2000; i += 200) {
					r_2 urlBuilder = new r_2();
					urlBuilder.d(null, "https://api.service.example/api/fort/iskanje");
					r_2 f = urlBuilder.b().f();
					f.a("fortifikacija", this.fort);
					f.a("tip", str);
					f.a("sort", "naziv_asc");
					f.a("limit", "200");
					// Example: the third request uses offset 400 and covers entries 400 to 599.
					f.a("offset", String.valueOf(i));
					s_2 url = f.b();
					A.f_2 httpRequestBuilder = new A.f_2(4);
					httpRequestBuilder.c = url;
					httpRequestBuilder.y();
					// Each page must parse as a JSON array. Any other body throws JSONException,
					// which leaves the method through sneakyThrow.
					JSONArray jSONArray = new JSONArray(FortApi.execute(fortApi, httpRequestBuilder.h(), "[]"));
					int length = jSONArray.length();
					for (int i2 = 0; i2 < length; i2++) {
						JSONObject jSONObject = jSONArray.getJSONObject(i2);
						int optInt = jSONObject.optInt("id");
						String optString = jSONObject.optString("naziv");
						String optString2 = jSONObject.optString("tip");
						String optStringOrEmpty = FortApi.optStringOrEmpty(jSONObject, "kratek_opis");
						String optStringOrEmpty2 = FortApi.optStringOrEmpty(jSONObject, "naslovna_slika");
						String optStringOrEmpty3 = FortApi.optStringOrEmpty(jSONObject, "ohranjenost");
						String optStringOrEmpty4 = FortApi.optStringOrEmpty(jSONObject, "zdrm_id");
						// Nodes built from search results get a child count of 0 and an
						// awaiting-approval flag of false. The last two numbers are passed as they
						// are.
						Node node = new Node(
								optInt,
								optString,
								optString2,
								0, optStringOrEmpty, optStringOrEmpty2,
								optStringOrEmpty3, optStringOrEmpty4,
								false, 768, 0);
						arrayList.add(node);
					}
					// A short page ends the paging. For example, 450 results stop after the third
					// request, which returns 50. With exactly 400 results, the full second page
					// leads to a third request that returns nothing and ends the loop.
					if (jSONArray.length() < 200) {
						return arrayList;
					}
				}
				return arrayList;
			}
			FortApi fortApi2 = FortApi.instance;
			String str2 = this.fort;
			// The node is read from the end of itemCache. When the cache is empty, num stays null
			// and fetchNodes receives null.
			Node node2 = (Node) this.activity.itemCache.lastOrNull();
			Integer num = null;
			if (node2 != null) {
				int i3 = node2.id;
				num = new Integer(i3);
			}
			return fortApi2.fetchNodes(str2, num);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows checked exceptions (such as JSONException) without declaring them.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast to T lets the compiler treat the throw as unchecked. The
		// RuntimeException return type exists only so that callers can write throw
		// sneakyThrow(...).
		throw (T) thrown;
	}
}
