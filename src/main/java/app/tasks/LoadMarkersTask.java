/*
 * Coroutine body that loads the child list for the current place in a fort's hierarchy from a JSON
 * file at a computed path and turns it into Node objects. The parent is the last node in the
 * activity's itemCache, and an empty cache selects the koren.json file. The bytes come from
 * y.c_2.Y with the activity as context and are decoded as UTF-8 and parsed as a JSONArray. If no
 * bytes or no valid array is found, the method returns null; errors while reading individual
 * entries are rethrown through sneakyThrow.
 */
package app.tasks;

import kotlin.text.Charsets;
import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.Result;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import app.fort.AreaRepository;
import app.fort.api.Node;
import si.pelravia.mejniki.ui.MainActivity;

/**
 * Reads the child list of the selected node (or the root list) from its JSON file and parses it into nodes.
 */
public final class LoadMarkersTask extends q2.i implements y2.p_2 {

    public final MainActivity activity;
    public final String fort;

    public LoadMarkersTask(String str, Continuation continuation, MainActivity mainActivity) {
        super(2, continuation);
        this.activity = mainActivity;
        this.fort = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadMarkersTask(this.fort, continuation, this.activity);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LoadMarkersTask task = (LoadMarkersTask) create((CoroutineScope) obj, (Continuation) obj2);
        return task.invokeSuspend(k2.k_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            B.p_2.R(result);

            AreaRepository fortCache = AreaRepository.INSTANCE;
            MainActivity context = this.activity;
            Node node = (Node) this.activity.itemCache.lastOrNull();
            Integer num = null;
            if (node != null) {
                int i = node.id;
                num = new Integer(i);
            }

            // Fort "mejniki" keeps its files directly under otroci/, while every other fort uses
            // its own subfolder.
            String fortPrefix = "otroci/";
            String path;

            // Examples: "mejniki" with parent 42 reads otroci/42.json, and another fort "x" with
            // parent 7 reads otroci/x/7.json. Its root path is built by A.e_2.s from the prefix,
            // the fort and /koren.json.
            if (this.fort.equals("mejniki")) {
                if (num == null) {
                    path = "otroci/koren.json";
                } else {
                    path = "otroci/" + num + ".json";
                }
            } else if (num == null) {
                path = A.e_2.s(fortPrefix, this.fort, "/koren.json");
            } else {
                path = fortPrefix + this.fort + "/" + num + ".json";
            }

            // A null result leaves jsonArray null, and the method then returns null.
            byte[] bytes = y.c_2.Y(context, path);

            JSONArray jsonArray = null;
            if (bytes != null) {
                Object parsed;
                // A decoding or parse failure is converted by B.p_2.n instead of propagating, so a
                // corrupt file ends with the same null result as a missing one.
                try {
                    final String json = new String(bytes, Charsets.UTF_8);
                    parsed = new JSONArray(json);
                } catch (Throwable th) {
                    parsed = B.p_2.n(th);
                }
                if (!(parsed instanceof Result.Failure)) {
                    jsonArray = (JSONArray) parsed;
                }
            }
            if (jsonArray != null) {
                // The range starts at 0 and ends at the array length, so the loop visits each
                // element once. An array with no elements gives an empty list, unlike the null
                // returned when no array was read.
                E2.a_2 until = y.c_2.k0(0, jsonArray.length());
                ArrayList arrayList = new ArrayList(l2.l_2.q0(until));
                Iterator it = until.iterator();
                while (((E2.b_2) it).N) {
                    // getJSONObject throws JSONException when an element is not an object. That
                    // error leaves through sneakyThrow instead of producing null.
                    final JSONObject object = jsonArray.getJSONObject(((E2.b_2) it).a());
                    int id = object.optInt("id");
                    String optString = object.optString("naziv");
                    String optString2 = object.optString("tip");
                    // Unlike search results, these nodes take their child count from
                    // "stevilo_otrok" and their approval flag from "caka_odobritev". Missing keys
                    // give 0, false or empty text.
                    int childCount = object.optInt("stevilo_otrok");
                    String optString3 = object.optString("kratek_opis");
                    String optString4 = object.optString("naslovna_slika");
                    String optString5 = object.optString("ohranjenost");
                    String optString6 = object.optString("zdrm_id");
                    boolean awaitingApproval = object.optBoolean("caka_odobritev");
                    arrayList.add(new Node(
                            id,
                            optString,
                            optString2,
                            childCount,
                            optString3,
                            optString4,
                            optString5,
                            optString6,
                            awaitingApproval,
                            512,
                            0)
                    );
                }
                return arrayList;
            }
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter hides the checked type from the compiler. The declared
        // RuntimeException return is never produced and only lets callers write throw.
        throw (T) thrown;
    }
}
