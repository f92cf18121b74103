package app.fort;

import android.content.Context;

import java.util.Iterator;
import java.util.List;

public final class LoadAreasContinuation extends q2.c_2 {
    public Context context;
    public Iterator iterator;
    public List regions;
    public String key;
    public int state;
    public int extra;
    public final FortCache owner;
    public int total;
    public int index;
    public y2.l_2 callback;
    public Object result;

    public LoadAreasContinuation(FortCache owner, q2.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.cacheNode(null, null, 0, null, this);
    }
}
