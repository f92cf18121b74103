/*
 * Coroutine body that fetches the details of the node behind one table row with a GET through
 * FortApi.send and returns the response parsed as a JSONObject. A body that is not a JSON object
 * makes the constructor throw, and every exception is rethrown unchanged.
 */
package app.tasks;

import org.json.JSONObject;

import app.fort.api.FortApi;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import util.Format;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

public final class FetchFortNode extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TableRow row;

    public FetchFortNode(TableRow tableRow, Continuation continuation) {
        super(2, continuation);
        this.row = tableRow;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new FetchFortNode(this.row, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((FetchFortNode) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            ResultKt.throwOnFailure(result);
            FortApi fortApi = FortApi.instance;
            int id = this.row.id;
            // The path is the node prefix with the row id appended by Format.appendInt, and "{}"
            // is passed as the last argument of send.
            return new JSONObject(fortApi.send("GET", Format.appendInt(id, "/api/fort/vozlisca/"), null, "{}"));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
