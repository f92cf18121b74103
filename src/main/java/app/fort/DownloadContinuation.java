/*
 * Holds a suspended FortCache.cacheFort call between resumptions, keeping context, index, key and
 * name across the suspension.
 */
package app.fort;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import android.content.Context;

import org.json.JSONException;

public final class DownloadContinuation extends ContinuationImpl {
    public Context context;
    public int index;
    public String key;
    public String name;
    public final FortCache owner;
    public int state;
    public Object result;

    public DownloadContinuation(FortCache owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws JSONException {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.cacheFort(null, null, 0, null, null, this);
    }
}
