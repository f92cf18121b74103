package app.tasks;

import app.fort.api.FortApi;

public final class DeleteBlockCoroutine extends q2.i implements y2.p_2 {

    public final int blockId;

    public DeleteBlockCoroutine(int blockId, o2.c_2 continuation) {
        super(2, continuation);
        this.blockId = blockId;
    }

    @Override
    public final o2.c_2 create(Object value, o2.c_2 continuation) {
        return new DeleteBlockCoroutine(blockId, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        DeleteBlockCoroutine coroutine = (DeleteBlockCoroutine) create((J2.x_2) scope, (o2.c_2) continuation);
        k2.k_2 unit = k2.k_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object _result) {
        B.p_2.R(_result);
        FortApi.INSTANCE.send("DELETE", "/api/fort/bloki/" + blockId, null, "{}");
        return k2.k_2.a;
    }
}
