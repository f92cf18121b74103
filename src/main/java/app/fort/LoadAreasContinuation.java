/*
 * Holds a suspended FortCache.cacheNode call between resumptions, keeping the iterator, regions,
 * counters and callback across the suspension.
 */
package app.fort;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import android.content.Context;

import java.util.Iterator;
import java.util.List;

public final class LoadAreasContinuation extends ContinuationImpl {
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

    public LoadAreasContinuation(FortCache owner, ContinuationImpl continuation) {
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
