/*
 * Coroutine body that adds a tag, named by name, to the entry currently being edited, through
 * FortApi.addTag. create builds a fresh instance carrying the same activity and name, and invoke
 * runs it at once. throwOnFailure rethrows if the coroutine is resumed with a failure. The value
 * returned by addTag becomes the coroutine's result.
 */
package app.tasks;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import app.fort.api.FortApi;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import si.pelravia.mejniki.ui.EditActivity;
import kotlin.jvm.functions.Function2;

public final class LoadFortSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EditActivity activity;
    public final String name;

    public LoadFortSuspend(EditActivity editActivity, String str, Continuation continuation) {
        super(2, continuation);
        this.activity = editActivity;
        this.name = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadFortSuspend(this.activity, this.name, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadFortSuspend) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // editId is read when the coroutine runs, not when it is built, so a later change to the
        // activity's id is picked up.
        return FortApi.INSTANCE.addTag(this.activity.editId, this.name);
    }
}
