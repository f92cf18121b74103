/*
 * Fetches fort metadata for an item's code with a GET request and returns its naslovna_slika
 * field. A thrown request or parse error ends as null. When the request succeeds but the field is
 * missing, optString gives an empty string instead of null.
 */
package app.tasks;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.Result;

import org.json.JSONObject;

import app.fort.api.FortApi;

public final class CoverImageCoroutine extends q2.i implements y2.p_2
{
    public Object scope;
    public final ItemRef item;
    
    public CoverImageCoroutine(final ItemRef m, final Continuation continuation) {
        super(2, continuation);
        this.item = m;
    }
    
    @Override
    public final Continuation create(final Object l, final Continuation continuation) {
        final CoverImageCoroutine coverImageCoroutine = new CoverImageCoroutine(this.item, continuation);
        // create keeps the scope argument on the new instance, and invokeSuspend casts it back.
        coverImageCoroutine.scope = l;
        return coverImageCoroutine;
    }
    
    @Override
    public final Object invoke(final Object o, final Object o2) {
        return ((CoverImageCoroutine)this.create((CoroutineScope)o, (Continuation)o2)).invokeSuspend(k2.k_2.a);
    }
    
    @Override
    public final Object invokeSuspend(final Object o) {
        final CoroutineScope coroutineScope = (CoroutineScope)this.scope;
        B.p_2.R(o);
        final ItemRef m = this.item;
        Object n;
        try {
            // The item code is appended directly to the metadata path to form the request URL.
            n = new JSONObject(FortApi.instance.send("GET", "/api/fort/meta/".concat(m.code), null, "{}")).optString("naslovna_slika");
        }
        catch (final Throwable e) {
            // The caught throwable goes to B.p_2.n. When that yields a Result.Failure, the next
            // check replaces it with null.
            n = B.p_2.n(e);
        }
        if (n instanceof Result.Failure) {
            n = null;
        }
        return n;
    }
}
