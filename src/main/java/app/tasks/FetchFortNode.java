package app.tasks;

import org.json.JSONObject;

import app.fort.api.FortApi;
import concurrent.TaskScope;
import core.UnitValue;
import coroutines.Resumable;
import functions.Func2;
import helpers.Format;
import lambdas.SuspendBlock;
import runtime.Results;

public final class FetchFortNode extends SuspendBlock implements Func2 {
    public final TableRow row;

    public FetchFortNode(TableRow tableRow, Resumable continuation) {
        super(2, continuation);
        this.row = tableRow;
    }

    @Override
    public final Resumable create(Object value, Resumable continuation) {
        return new FetchFortNode(this.row, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((FetchFortNode) create((TaskScope) scope, (Resumable) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            Results.throwOnFailure(result);
            FortApi fortApi = FortApi.instance;
            int id = this.row.id;
            return new JSONObject(fortApi.request("GET", Format.appendInt(id, "/api/fort/vozlisca/"), null, "{}"));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
