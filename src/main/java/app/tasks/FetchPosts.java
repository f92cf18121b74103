package app.tasks;

import org.json.JSONArray;

import app.fort.api.FortApi;
import core.UnitValue;
import coroutines.Resumable;
import functions.Func1;
import lambdas.SuspendBlock;
import runtime.Results;

public final class FetchPosts extends SuspendBlock implements Func1 {
    public FetchPosts(int arity, Resumable continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invoke(Object continuation) {
        return ((FetchPosts) create((Resumable) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Resumable create(Resumable continuation) {
        return new FetchPosts(1, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            Results.throwOnFailure(result);
            return new JSONArray(FortApi.instance.call("GET", "/api/objave?vse=true", null));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
