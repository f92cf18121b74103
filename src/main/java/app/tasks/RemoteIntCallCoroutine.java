package app.tasks;

import app.fort.api.FortApi;

public final class RemoteIntCallCoroutine extends q2.i implements y2.p_2 {

    public final int blockId;

    public RemoteIntCallCoroutine(int blockId, o2.c_2 completion) {
        super(2, completion);
        this.blockId = blockId;
    }

    @Override
    public final o2.c_2 create(Object obj, o2.c_2 completion) {
        return new RemoteIntCallCoroutine(this.blockId, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RemoteIntCallCoroutine) create((J2.x_2) obj, (o2.c_2) obj2)).invokeSuspend(k2.k_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        B.p_2.R(obj);
        return FortApi.instance.getFireSectors(this.blockId);
    }
}
