package app.tasks;

import app.fort.api.FortApi;

public final class LoadDataCoroutine extends q2.i implements y2.p_2
{
    public final int id;
    
    public LoadDataCoroutine(final int l, final o2.c_2 continuation) {
        super(2, continuation);
        this.id = l;
    }
    
    @Override
    public final o2.c_2 create(final Object o, final o2.c_2 continuation) {
        return new LoadDataCoroutine(this.id, continuation);
    }
    
    @Override
    public final Object invoke(final Object o, final Object o2) {
        return ((LoadDataCoroutine)this.create((J2.x_2)o, (o2.c_2)o2)).invokeSuspend(k2.k_2.a);
    }
    
    @Override
    public final Object invokeSuspend(final Object o) {
        B.p_2.R(o);
        return FortApi.instance.fetchFort(this.id);
    }
}
