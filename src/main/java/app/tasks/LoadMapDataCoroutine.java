/*
 * Loads the map layer JSON text for MainActivity, and returns null when offline mode is off. With
 * offline mode on, the bytes for sloj/mejniki_v2.json are read through y.c_2.Y and decoded as
 * UTF-8. The decoded text is kept in Analytics.cachedJson, so later calls reuse it without reading
 * again.
 */
package app.tasks;

import kotlin.text.Charsets;
import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import si.pelravia.mejniki.ui.MainActivity;

import app.tasks.Analytics;

public final class LoadMapDataCoroutine extends q2.i implements y2.p_2
{
    public final MainActivity activity;

    public LoadMapDataCoroutine(final MainActivity l, final Continuation continuation) {
        super(2, continuation);
        this.activity = l;
    }

    @Override
    public final Continuation create(final Object l, final Continuation continuation) {
        return new LoadMapDataCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        return ((LoadMapDataCoroutine)this.create((CoroutineScope)o, (Continuation)o2)).invokeSuspend(k2.k_2.a);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        B.p_2.R(o);
        final MainActivity l = this.activity;
        z2.j_2.e(l, "ctx");
        // Analytics is initialised with the activity before the offline flag is checked.
        Analytics.init(l);
        String result = null;
        if (!Analytics.isOfflineEnabled()) {
            // Turning offline mode off also drops the cache, so turning it back on reads the file
            // again.
            Analytics.cachedJson = null;
        }
        else {
            final String cachedJson = Analytics.cachedJson;
            if (cachedJson != null) {
                result = cachedJson;
            }
            else {
                final byte[] bytes = y.c_2.Y(l, "sloj/mejniki_v2.json");
                // A null read leaves both the result and the cache null, so the next call tries
                // the read again.
                if (bytes != null) {
                    result = new String(bytes, Charsets.UTF_8);
                    Analytics.cachedJson = result;
                }
            }
        }
        return result;
    }
}
