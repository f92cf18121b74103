/*
 * Coroutine body that calls FortApi.fetchNodes with the stored parent string and the stored node's
 * id, returning its result unchanged.
 */
package app.tasks;

import kotlin.coroutines.Continuation;
import app.fort.api.FortApi;
import app.fort.api.Node;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class MilestoneSyncTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String parent;
    public final Node node;

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        // Each run gets a new instance carrying the same parent and node; the scope argument is
        // dropped.
        return new MilestoneSyncTask(this.parent, this.node, continuation);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        MilestoneSyncTask task = (MilestoneSyncTask) this.create((CoroutineScope) p1, (Continuation) p2);
        return task.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        FortApi api = FortApi.instance;
        // The int id is boxed for fetchNodes; new Integer always allocates a fresh box instead of
        // reusing a cached one.
        return api.fetchNodes(this.parent, new Integer(this.node.id));
    }

    public MilestoneSyncTask(String parent, Node node, Continuation continuation) {
        super(2, continuation);
        this.parent = parent;
        this.node = node;
    }
}
