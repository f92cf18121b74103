/*
 * Finds the item before or after the one being edited in EditActivity. It loads the fort for
 * editId, fetches nodes of the given category for its stars_id, and drops nodes for which
 * isNotMilestoneOrObject is true. It then sorts the rest and returns the neighbour of editId's
 * node in that order. It returns null when editId is absent, when the neighbour falls outside the
 * list, or when any step throws.
 */
package app.tasks;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.fort.api.FortApi;
import app.fort.api.Node;
import kotlin.jvm.functions.Function2;
import kotlin.Result.Failure;
import kotlin.Unit;
import si.pelravia.mejniki.ui.EditActivity;

public final class ItemLoader2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final EditActivity activity;
    public final String category;
    /**
     * true selects the next item, false the previous one.
     */
    public final boolean forward;

    public ItemLoader2(EditActivity editActivity, String str, boolean z, Continuation continuation) {
        super(2, continuation);
        this.activity = editActivity;
        this.category = str;
        this.forward = z;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ItemLoader2 itemLoader2 = new ItemLoader2(this.activity, this.category, this.forward, continuation);
        itemLoader2.scope = obj;
        return itemLoader2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ItemLoader2) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object result;
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        ResultKt.throwOnFailure(obj);
        EditActivity editActivity = this.activity;
        String category = this.category;
        boolean z = this.forward;
        ArrayList arrayList = null;
        try {
            FortApi fortApi = FortApi.instance;
            JSONObject fetchFort = fortApi.fetchFort(editActivity.editId);
            // stars_id is passed as null when the key is missing or JSON null, and as its int
            // otherwise.
            Integer num = fetchFort.isNull("stars_id") ? null : new Integer(fetchFort.optInt("stars_id"));
            ArrayList arrayList2 = new ArrayList();
            for (Object obj2 : fortApi.fetchNodes(category, num)) {
                if (!((Node) obj2).isNotMilestoneOrObject()) {
                    arrayList2.add(obj2);
                }
            }
            // With no order chosen, milestones go sector and tripoint stones first, then by the number in their ZDRM id
            List<Node> sortList = category.equals("mejniki")
                    ? (ListSorter.getSortPreference(editActivity) == null) ? CollectionsKt.sortedWith(arrayList2, new SortComparator(2).thenComparing(new SortComparator(7)))
                            : ListSorter.sortList(editActivity, category, arrayList2)
                    : ListSorter.sortList(editActivity, category, arrayList2);
            // Linear search for editId's index in the sorted list, ending with -1 when it is
            // absent.
            Iterator<Node> it = sortList.iterator();
            int i = 0;
            while (true) {
                if (!it.hasNext()) {
                    i = -1;
                    break;
                }
                if (it.next().id == editActivity.editId) {
                    break;
                }
                i++;
            }
            // Example: sorted ids 5, 9, 12 with editId 9 give index 1, so forward yields 12 and
            // backward 5; editId 12 going forward gives index 3, which getOrNull turns into null.
            int i2 = z ? i + 1 : i - 1;
            Node node = (Node) CollectionsKt.getOrNull(sortList, i2);
            // The i < 0 test matters going forward, where -1 + 1 = 0 would otherwise return the
            // first item for a missing editId.
            result = (node == null || i < 0) ? arrayList : node;
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        // A failure caught above becomes null, so callers never see the exception.
        return !(result instanceof Failure) ? result : arrayList;
    }
}
