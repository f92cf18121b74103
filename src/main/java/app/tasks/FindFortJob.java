/*
 * The network lookups in invokeSuspend run one after another in the calling coroutine, through a
 * blocking execute and FortApi calls. The order is fixed: an explicit fortId wins, the code lookup
 * runs only when there is no fortId, and the tree walk runs only if neither produced an id. Every
 * exception, including the FileException from a failed code lookup, leaves through rethrow
 * unchanged. A null result means no stage found a node.
 */
package app.tasks;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.Result;

import kotlin.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import app.fort.api.FileException;
import app.fort.api.FortApi;
import app.fort.api.Node;
import app.util.Strings;
import si.pelravia.mejniki.ui.MainActivity;

// Resolves the fort node for a milestone: by the given id, by the ZDRM code
// "MEJ-<name>" for kopenska milestones, or by walking the "mejniki" tree by
// border, sector and milestone names. Returns Pair<node, breadcrumb> or null.
public final class FindFortJob extends q2.i implements y2.p_2 {
    public final MainActivity activity;
    public final Milestone point;
    /**
     * When non-null, this id is used directly and the code lookup is skipped.
     */
    public final Integer fortId;

    public FindFortJob(MainActivity activity, Milestone point, Integer fortId, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.point = point;
        this.fortId = fortId;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FindFortJob(activity, point, fortId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FindFortJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(k2.k_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            B.p_2.R(obj);
            String[] dirs = MainActivity.compassDirections;
            Milestone milestone = point;
            Integer fortId = this.fortId;
            Integer zdrmFortId = null;

            // For example, a null fortId, boundary "kopenska" and name "117" give the code
            // "MEJ-117". When H2.k_2.M0 returns true for the name, no request is made.
            if (fortId == null && milestone.boundary.equals("kopenska")) {
                String name = milestone.name;
                if (!H2.k_2.M0(name)) {
                    FortApi api = FortApi.instance;
                    String zdrm = "MEJ-".concat(name);

                    S2.r_2 baseUrl = new S2.r_2();
                    baseUrl.d(null, "https://service.example/api/fort/byZdrm");
                    S2.r_2 urlBuilder = baseUrl.b().f();
                    urlBuilder.e(zdrm, 0, zdrm.length(), false, false);
                    S2.s_2 url = urlBuilder.b();

                    A.f_2 httpBuilder = new A.f_2(4);
                    httpBuilder.c = url;
                    httpBuilder.y();
                    okhttp3.Request httpRequest = httpBuilder.h();
                    // execute blocks the current thread until the response arrives.
                    okhttp3.Response response = FortApi.client.newCall(httpRequest).execute();

                    // The response is always closed; a 404 means no fort for this code.
                    try {
                        if (response.code() != 404) {
                            okhttp3.ResponseBody body = response.body();
                            // A response without a body is read as "{}".
                            String paramsJson = body != null ? body.string() : "{}";

                            // On any other non-success status, the message comes from the "napaka"
                            // field, or from the localized "Napaka"/"Error" text when that field
                            // is absent or the body is not JSON. It is thrown as FileException,
                            // and the catch below closes the response before passing it on.
                            if (!response.isSuccessful()) {
                                Object rawError;
                                try {
                                    rawError = new JSONObject(paramsJson).optString("napaka", Strings.localized("Napaka", "Error"));
                                } catch (Throwable parseError) {
                                    rawError = B.p_2.n(parseError);
                                }
                                String def = Strings.localized("Napaka", "Error");
                                if ((rawError instanceof Result.Failure)) {
                                    rawError = def;
                                }

                                String errorMsg = (String) rawError;
                                throw new FileException(errorMsg);
                            }

                            // optInt gives 0 when "id" is missing, and any id of 0 or less counts
                            // as not found. For example, {"id":0} leaves zdrmFortId null, so the
                            // tree walk runs.
                            int id = new JSONObject(paramsJson).optInt("id");
                            zdrmFortId = id;
                            if (id <= 0) {
                                zdrmFortId = null;
                            }
                        }
                    } catch (Throwable th) {
                        y.c_2.t(response, th);
                        throw th;
                    }
                    y.c_2.t(response, null);
                }
            }

            if (fortId != null || zdrmFortId != null) {
                // An explicit fortId takes precedence over the id found by code.
                Integer fortId3 = fortId != null ? fortId : zdrmFortId;

                if (fortId3 != null) {
                    int id = fortId3;
                    FortApi fortApi = FortApi.instance;

                    JSONObject target = fortApi.fetchFort(id);

                    JSONArray parent = target.optJSONArray("breadcrumb");

                    // A missing breadcrumb array counts as length 0.
                    E2.a_2 iprog = y.c_2.k0(0, parent != null ? parent.length() : 0);
                    int m = l2.l_2.q0(iprog);
                    ArrayList rawBreadcrumb = new ArrayList(m);
                    Iterator iterator = iprog.iterator();

                    while (((E2.b_2) iterator).N) {
                        int next = ((E2.b_2) iterator).a();
                        JSONObject entry = parent.getJSONObject(next);
                        int entryId = entry.optInt("id");
                        String naziv = entry.optString("naziv");
                        String optString = entry.optString("tip");
                        // Breadcrumb entries get 1 as the fourth Node argument, while the found
                        // node below gets 0. The remaining arguments are built the same way.
                        Node node2 = new Node(entryId, naziv, optString, 1, null, null, null, null, false, 1008, 0);
                        rawBreadcrumb.add(node2);
                    }

                    String naziv2 = target.optString("naziv");
                    String tip = target.optString("tip");
                    Node payload = new Node(id, naziv2, tip, 0, null, null, null, null, false, 1008, 0);

                    return new Pair(payload, rawBreadcrumb);
                }
            }

            // The top-level node is matched by exact title against this localized text. A title
            // that differs in any character leaves borderNode null, and the job returns null.
            String sectorName = milestone.boundary.equals("kopenska")
                ? Strings.localized("Kopenska meja 1920", "Land border 1920")
                : Strings.localized("Razdelitev Re\u0161ke dr\u017eave 1924", "Division of the State of Fiume 1924");

            FortApi fortApi2 = FortApi.instance;
            ArrayList<Node> topLevel = fortApi2.fetchNodes("mejniki", null);

            Node borderNode = null;
            for (Node node : topLevel) {
                if (Objects.equals(node.naziv, sectorName)) {
                    borderNode = node;
                    break;
                }
            }

            if (borderNode != null) {
                ArrayList<Node> step = fortApi2.fetchNodes("mejniki", borderNode.id);
                String sector = milestone.sector;

                Node sectorNode = null;
                for (Node sub : step) {
                    // At the sector level, only nodes for which isNotMilestoneOrObject is true are
                    // considered, and the first with an equal name is taken.
                    if (sub.isNotMilestoneOrObject() && Objects.equals(sub.naziv, sector)) {
                        sectorNode = sub;
                        break;
                    }
                }

                if (sectorNode != null) {
                    ArrayList nodes = fortApi2.fetchNodes("mejniki", sectorNode.id);

                    List items = new ArrayList();
                    for (Object child : nodes) {
                        Node childNode = (Node) child;
                        // Among the sector's children, only those for which isNotMilestoneOrObject
                        // is false are candidates. An exact name match on the milestone is tried
                        // first.
                        if (!childNode.isNotMilestoneOrObject()) items.add(child);
                    }

                    Node items2 = null;
                    for (Object candidate : items) {
                        if (Objects.equals(((Node) candidate).naziv, milestone.milestone)) {
                            items2 = (Node) candidate;
                            break;
                        }
                    }

                    Node resultNode;
                    if (items2 == null) {
                        Node fallback = null;
                        for (Object candidate : items) {
                            Node candidateNode = (Node) candidate;
                            // The fallback applies only when the milestone's number equals its
                            // sector name, such as sector "A" with milestone "A". In that case the
                            // first candidate whose title MainActivity.matchesNodeName accepts
                            // against the sector node's title is taken.
                            if (milestone.milestone.equals(milestone.sector) && MainActivity.matchesNodeName(candidateNode.naziv, sectorNode.naziv)) {
                                fallback = candidateNode;
                                break;
                            }
                        }
                        resultNode = fallback;
                    } else {
                        resultNode = items2;
                    }
                    if (resultNode != null) {
                        // For a tree match the breadcrumb is the border node then the sector node,
                        // built locally instead of read from the server as in the id lookup.
                        List breadcrumb = l2.k_2.m0(new Node[]{borderNode, sectorNode});
                        return new Pair(resultNode, breadcrumb);
                    }
                }
            }
            // Reached when the border, sector or milestone level has no match.
            return null;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
