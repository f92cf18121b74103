/*
 * Suspend lambda that loads the tag set for the item being edited in EditActivity. It wraps editId
 * in a one-element list, asks FortApi.fetchTags for a map keyed by id, and returns the set stored
 * under that id. Any exception is caught and turned into a Result failure, so the coroutine
 * returns null instead of failing. A missing map entry also yields null.
 */
package app.tasks;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Result.Failure;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import app.fort.api.FortApi;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import java.util.List;
import java.util.Set;

import si.pelravia.mejniki.ui.EditActivity;

public final class LoadSetLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Filled by create with the scope argument, so each instance carries the scope it was created
     * for.
     */
    public Object scope;
    public final EditActivity activity;

    public LoadSetLambda(EditActivity editActivity, Continuation continuation) {
        super(2, continuation);
        activity = editActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        LoadSetLambda loadSetLambda = new LoadSetLambda(activity, continuation);
        loadSetLambda.scope = obj;
        return loadSetLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadSetLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object result;
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        ResultKt.throwOnFailure(obj);
        EditActivity editActivity = activity;
        try {
            FortApi fortApi = FortApi.instance;
            List ids = CollectionsKt.listOf(new Integer(editActivity.editId));
            // The cast throws ClassCastException if the entry is not a Set; the catch below
            // handles that as well.
            result = (Set) fortApi.fetchTags(ids).get(new Integer(editActivity.editId));
        } catch (Throwable th) {
            // createFailure wraps the throwable in Result.Failure, which is exactly what the check
            // below looks for.
            result = ResultKt.createFailure(th);
        }
        // A failed lookup yields null.
        if (result instanceof Failure) {
            return null;
        }
        return result;
    }
}
