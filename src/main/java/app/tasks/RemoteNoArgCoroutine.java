package app.tasks;

import app.fort.api.FortApi;

public final class RemoteNoArgCoroutine extends q2.i implements y2.p_2 {

    public RemoteNoArgCoroutine(int arity, o2.c_2 completion) {
        super(arity, completion);
    }

    @Override
    public final o2.c_2 create(Object obj, o2.c_2 completion) {
        return new RemoteNoArgCoroutine(2, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RemoteNoArgCoroutine) create((J2.x_2) obj, (o2.c_2) obj2)).invokeSuspend(k2.k_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        B.p_2.R(obj);
        return FortApi.instance.fetchProfile();
    }
}
