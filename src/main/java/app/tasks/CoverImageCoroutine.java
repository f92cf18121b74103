package app.tasks;

import org.json.JSONObject;

import app.fort.api.FortApi;

public final class CoverImageCoroutine extends q2.i implements y2.p_2
{
    public Object scope;
    public final ItemRef item;
    
    public CoverImageCoroutine(final ItemRef m, final o2.c_2 continuation) {
        super(2, continuation);
        this.item = m;
    }
    
    @Override
    public final o2.c_2 create(final Object l, final o2.c_2 continuation) {
        final CoverImageCoroutine coverImageCoroutine = new CoverImageCoroutine(this.item, continuation);
        coverImageCoroutine.scope = l;
        return coverImageCoroutine;
    }
    
    @Override
    public final Object invoke(final Object o, final Object o2) {
        return ((CoverImageCoroutine)this.create((J2.x_2)o, (o2.c_2)o2)).invokeSuspend(k2.k_2.a);
    }
    
    @Override
    public final Object invokeSuspend(final Object o) {
        final J2.x_2 coroutineScope = (J2.x_2)this.scope;
        B.p_2.R(o);
        final ItemRef m = this.item;
        Object n;
        try {
            n = new JSONObject(FortApi.instance.send("GET", "/api/fort/meta/".concat(m.code), null, "{}")).optString("naslovna_slika");
        }
        catch (final Throwable e) {
            n = B.p_2.n(e);
        }
        if (n instanceof k2.f_2) {
            n = null;
        }
        return n;
    }
}
