/*
 * Coroutine body that loads nodes for a query, keeps those whose tip matches a given filter node
 * and returns them sorted for the activity. create binds a new instance to the coroutine scope,
 * and invoke runs that instance straight away with Unit as the resume value. Any throwable from
 * loading, filtering or sorting is caught, so the caller receives either the sorted result or
 * null.
 */
package app.tasks;

import java.util.ArrayList;
import java.util.Set;

import B.p_2;
import kotlinx.coroutines.CoroutineScope;
import app.fort.api.FortApi;
import app.fort.api.Node;
import kotlin.Result.Failure;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import si.pelravia.mejniki.ui.MainActivity;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class FilterEntriesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final String query;
    public final Integer limit;
    public final Node filter;
    public Object scope;

    public FilterEntriesCoroutine(MainActivity mainActivity, String query, Integer limit, Node filter, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.query = query;
        this.limit = limit;
        this.filter = filter;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each start gets its own instance carrying the same captured query, limit and filter, so
        // one template can be launched more than once.
        FilterEntriesCoroutine coroutine = new FilterEntriesCoroutine(this.activity, this.query, this.limit, this.filter, continuation);
        coroutine.scope = value;
        return coroutine;
    }

    @Override // y2.Function2
    public final Object invoke(Object value, Object continuation) {
        return ((FilterEntriesCoroutine) create((CoroutineScope) value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineScope scope = (CoroutineScope) this.scope;
        p_2.R(result);
        MainActivity mainActivity = this.activity;
        String query = this.query;
        Integer limit = this.limit;
        Node node = this.filter;
        Object outcome;
        try {
            Set specialForts = ListSorter.specialForts;
            // limit is an Integer and is passed through as it is, including when it is null.
            ArrayList nodes = FortApi.instance.fetchNodes(query, limit);
            ArrayList filtered = new ArrayList();
            for (Object element : nodes) {
                // Intrinsics.areEqual is null-safe equality, so a node with a null tip is kept
                // only when the filter's tip is also null; for example, tips A, B, A against a
                // filter tip A keep the first and third nodes.
                if (Intrinsics.areEqual(((Node) element).tip, node.tip)) {
                    filtered.add(element);
                }
            }
            // Sorting sees only the filtered nodes, and it receives the query along with the
            // activity.
            outcome = ListSorter.sortList(mainActivity, query, filtered);
        } catch (Throwable e) {
            // The caught throwable goes through p_2.n rather than propagating, so the check below
            // decides what the caller receives.
            outcome = p_2.n(e);
        }
        // a failed result yields null
        return outcome instanceof Failure ? null : outcome;
    }
}
