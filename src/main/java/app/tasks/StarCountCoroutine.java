/*
 * Counts, per node id, how many marker chains of the fort's hierarchy include it, and stores the
 * map in mainActivity.sourceData. It first loads the fort by fortCode and caches the objects of
 * pending nodes that pass the milestone filter. Then, for every marker, it walks up parent links
 * read from the stars_id field of fetched fort records. Each parent is cached in labelViews, so
 * later walks through a node with a known parent skip the fetch.
 */
package app.tasks;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;

import app.fort.FortRepository;
import app.fort.api.FortApi;
import app.fort.api.Node;
import si.pelravia.mejniki.data.db.CakajocaOznaka;
import si.pelravia.mejniki.ui.MainActivity;

public final class StarCountCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final Ref.ObjectRef pending;

    public StarCountCoroutine(MainActivity mainActivity, Ref.ObjectRef objectRef, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.pending = objectRef;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new StarCountCoroutine(this.activity, this.pending, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((StarCountCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        List entries = FortRepository.visitStates;
        MainActivity mainActivity = this.activity;
        FortRepository.loadFort(mainActivity.fortCode);
        // pending holds the node list through a shared Ref.ObjectRef and is read once here.
        Iterable nodes = (Iterable) this.pending.element;
        ArrayList milestones = new ArrayList();
        for (Object item : nodes) {
            // Keeps only nodes for which isNotMilestoneOrObject is false; their ids then go to
            // cacheObjects.
            if (!((Node) item).isNotMilestoneOrObject()) {
                milestones.add(item);
            }
        }
        ArrayList ids = new ArrayList(l2.l_2.q0(milestones));
        for (Node node : (ArrayList<Node>) milestones) {
            ids.add(Integer.valueOf(node.id));
        }
        FortRepository.cacheObjects(ids);
        Iterable markers = mainActivity.markers;
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        for (CakajocaOznaka oznaka : (Iterable<CakajocaOznaka>) markers) {
            int vozliscoId = oznaka.getVozliscoId();
            ArrayList arrayList2 = new ArrayList();
            Integer num = Integer.valueOf(vozliscoId);
            // The marker's own node enters the chain first, then each parent found; i counts ids
            // added, so at most 20 enter, which also ends a cycle of parent links.
            int i = 0;
            // walk up the chain of parent nodes, at most 20 steps
            while (num != null) {
                int i2 = i + 1;
                if (i >= 20) {
                    break;
                }
                arrayList2.add(num);
                int intValue = num.intValue();
                LinkedHashMap linkedHashMap2 = mainActivity.labelViews;
                // labelViews maps a node id to its parent id; a lookup that yields null triggers a
                // fetch, and its result, possibly null, is stored.
                Object obj2 = linkedHashMap2.get(num);
                if (obj2 == null) {
                    Object fetched;
                    try {
                        fetched = FortApi.instance.fetchFort(intValue);
                    } catch (Throwable th) {
                        // Any failure of fetchFort is caught and treated as no parent, ending this
                        // chain instead of aborting the whole count.
                        fetched = ResultKt.createFailure(th);
                    }
                    Integer parentId = null;
                    if (fetched instanceof Result.Failure) {
                        fetched = null;
                    }
                    JSONObject jSONObject = (JSONObject) fetched;
                    if (jSONObject != null && !jSONObject.isNull("stars_id")) {
                        int optInt = jSONObject.optInt("stars_id");
                        // Only a present, positive stars_id counts as a parent. For example, node
                        // 7 with stars_id 3, and node 3 with stars_id 0, gives the chain [7, 3].
                        if (optInt > 0) {
                            parentId = Integer.valueOf(optInt);
                        }
                    }
                    obj2 = parentId;
                    linkedHashMap2.put(num, obj2);
                }
                num = (Integer) obj2;
                i = i2;
            }
            Iterator it3 = l2.j_2.w0(arrayList2, 1).iterator();
            while (it3.hasNext()) {
                int intValue = ((Number) it3.next()).intValue();
                Integer num2 = Integer.valueOf(intValue);
                Integer num3 = (Integer) linkedHashMap.get(Integer.valueOf(intValue));
                // Increments the count for the id, starting from 0 when it has no entry yet.
                linkedHashMap.put(num2, Integer.valueOf((num3 != null ? num3.intValue() : 0) + 1));
            }
        }
        // Replaces the previous map as a whole rather than merging into it.
        mainActivity.sourceData = linkedHashMap;
        return Unit.INSTANCE;
    }
}
