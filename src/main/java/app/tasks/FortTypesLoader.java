/*
 * Coroutine body run for a HierarchyBlock. It makes two requests in sequence for the alpski_zid
 * fortification and returns a Pair of node types and hierarchy nodes. The first request fetches
 * the typology list, which is filtered by za_tip and mapped to NodeType. The second asks for nodes
 * of the types named in the block's levels and maps each one to HierarchyNode. A failing request
 * or malformed JSON is thrown out of invokeSuspend as is.
 */
package app.tasks;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.Pair;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import app.fort.api.FortApi;
import app.fort.api.HierarchyNode;
import app.fort.api.NodeType;
import kotlin.jvm.functions.Function1;

public final class FortTypesLoader extends q2.i implements y2.p_2 {
    public final HierarchyBlock this$0;

    public FortTypesLoader(HierarchyBlock hierarchyBlock, Continuation continuation) {
        super(2, continuation);
        this.this$0 = hierarchyBlock;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each invocation gets a fresh instance, so only the captured block is shared between
        // runs.
        return new FortTypesLoader(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((FortTypesLoader) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(k2.k_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // JSON errors are passed on unchecked
        try {
            B.p_2.R(obj);
            FortApi fortApi = FortApi.instance;
            A.f_2 typesRequest = new A.f_2(4);
            typesRequest.Y("https://portal.example/api/fort/tipologija?fortifikacija=".concat("alpski_zid"));
            typesRequest.y();
            String typesJson = FortApi.readOrThrow(typesRequest.h(), "[]", "\u0160ifranta tipologije ni bilo mogo\u010de prenesti");
            // The reply is parsed as a JSON array, so any other body makes this throw
            // JSONException.
            JSONArray typesArray = new JSONArray(typesJson);
            E2.a_2 typesRange = y.c_2.k0(0, typesArray.length());
            ArrayList<JSONObject> typeObjects = new ArrayList<>(l2.l_2.q0(typesRange));
            Iterator it = typesRange.iterator();
            while (((E2.b_2) it).N) {
                typeObjects.add(typesArray.getJSONObject(((E2.b_2) it).a()));
            }
            ArrayList objectTypes = new ArrayList();
            for (JSONObject jsonObject : typeObjects) {
                String forType = jsonObject.optString("za_tip");
                // keep types without a target and those meant for objects
                if (H2.k_2.M0(forType) || forType.equals("null") || forType.equals("objekt")) {
                    objectTypes.add(jsonObject);
                }
            }
            ArrayList nodeTypes = new ArrayList(l2.l_2.q0(objectTypes));
            Iterator it2 = objectTypes.iterator();
            while (it2.hasNext()) {
                JSONObject jsonObject = (JSONObject) it2.next();
                // id is required, and getInt throws if it is missing; a null stars_id becomes a
                // null parent instead of failing.
                nodeTypes.add(new NodeType(jsonObject.getInt("id"), jsonObject.optString("naziv"), jsonObject.optInt("nivo"), jsonObject.isNull("stars_id") ? null : Integer.valueOf(jsonObject.getInt("stars_id"))));
            }
            FortApi fortApi2 = FortApi.instance;
            // The tip query value is built from the second element of each Pair in the block's
            // levels, with a comma passed as the separator argument.
            String types = l2.j_2.E0(this.this$0.levels, ",", null, null, (Function1<Pair, CharSequence>) level -> (String) level.getSecond(), 30);
            z2.j_2.e(types, "tipi");
            S2.r_2 urlBuilder = new S2.r_2();
            urlBuilder.d(null, "https://portal.example/api/fort/vozlisca-po-tipu");
            S2.r_2 queryBuilder = urlBuilder.b().f();
            queryBuilder.a("fortifikacija", "alpski_zid");
            queryBuilder.a("tip", types);
            S2.s_2 url = queryBuilder.b();
            A.f_2 nodesRequest = new A.f_2(4);
            nodesRequest.c = url;
            nodesRequest.y();
            String nodesJson = FortApi.readOrThrow(nodesRequest.h(), "[]", "Hierarhije ni bilo mogo\u010de prenesti");
            JSONArray nodesArray = new JSONArray(nodesJson);
            E2.a_2 nodesRange = y.c_2.k0(0, nodesArray.length());
            ArrayList<JSONObject> nodeObjects = new ArrayList<>(l2.l_2.q0(nodesRange));
            Iterator it3 = nodesRange.iterator();
            while (((E2.b_2) it3).N) {
                nodeObjects.add(nodesArray.getJSONObject(((E2.b_2) it3).a()));
            }
            ArrayList nodes = new ArrayList(l2.l_2.q0(nodeObjects));
            for (JSONObject jsonObject : nodeObjects) {
                // A null stars_naziv becomes an empty string, while a null stars_id stays null.
                nodes.add(new HierarchyNode(jsonObject.getInt("id"), jsonObject.optString("naziv"), jsonObject.optString("tip"), jsonObject.isNull("stars_id") ? null : Integer.valueOf(jsonObject.getInt("stars_id")), jsonObject.isNull("stars_naziv") ? "" : jsonObject.optString("stars_naziv")));
            }
            // The first element holds the filtered types and the second the nodes, each kept in
            // the order the server listed them.
            return new Pair(nodeTypes, nodes);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
