/*
 * Suspend block that sends a DELETE for the internal invoice whose id was given at construction
 * and returns whatever FortApi's request returns. invoke creates a new instance bound to the
 * continuation and runs it immediately.
 */
package app.tasks;

import app.fort.api.FortApi;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

public final class InvoiceDeleter extends SuspendLambda implements Function1<Object, Object> {
    public final int $id;

    public InvoiceDeleter(int i, Continuation continuation) {
        super(1, continuation);
        this.$id = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return ((InvoiceDeleter) create((Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    public final Continuation create(Continuation continuation) {
        return new InvoiceDeleter(this.$id, continuation);
    }

    public final Object invokeSuspend(Object obj) {
        // A failed resume value is rethrown here, before any request is sent.
        ResultKt.throwOnFailure(obj);
        return FortApi.instance.request("DELETE", "/api/interni-racuni/" + this.$id, null);
    }
}
