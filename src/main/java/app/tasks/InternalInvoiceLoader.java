/*
 * Runs as a one-shot suspend block that loads one internal invoice together with its attachments.
 * It GETs the whole invoice list, scans it for the object whose "id" equals the id given at
 * construction, then GETs that invoice's attachments and returns a Pair of the invoice JSONObject
 * and the attachments JSONArray. invoke builds a fresh instance bound to the given continuation
 * through create and runs it at once.
 */
package app.tasks;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.json.JSONArray;
import org.json.JSONObject;

import app.fort.api.FortApi;
import util.StringFormat;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public final class InternalInvoiceLoader extends SuspendLambda implements Function1<Object, Object> {
    /**
     * Invoice id captured at construction; both the list lookup and the attachments path use it.
     */
    public final int $id;

    public InternalInvoiceLoader(int i, Continuation continuation) {
        super(1, continuation);
        this.$id = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return ((InternalInvoiceLoader) create((Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    public final Continuation create(Continuation continuation) {
        return new InternalInvoiceLoader(this.$id, continuation);
    }

    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            JSONArray invoices = new JSONArray(FortApi.instance.request("GET", "/api/interni-racuni", null));
            // Indices 0 until length; an empty array gives an empty range, and the search below
            // then throws.
            IntRange range = RangesKt.until(0, invoices.length());
            // The list is presized to the range size.
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(range, 10));
            Iterator<Integer> it = range.iterator();
            while (it.hasNext()) {
                arrayList.add(invoices.getJSONObject(((IntIterator) it).nextInt()));
            }
            Iterator candidates = arrayList.iterator();
            while (true) {
                if (!candidates.hasNext()) {
                    // Thrown when no invoice carries the id, which includes an empty response.
                    throw new NoSuchElementException("Collection contains no element matching the predicate.");
                }
                Object next = candidates.next();
                if (((JSONObject) next).getInt("id") == this.$id) {
                    // The second request is made only after a match, with the attachments path
                    // built from the same id.
                    JSONArray attachments = new JSONArray(FortApi.instance.request("GET", StringFormat.surround(this.$id, "/api/interni-racuni/", "/priponke"), null));
                    return new Pair(next, attachments);
                }
            }
        } catch (Throwable thrown) {
            // Every failure, including a JSONException from parsing or from getInt on an object
            // without "id", reaches the caller unchanged.
            throw rethrow(thrown);
        }
    }

    /** Passes checked JSON exceptions on without declaring them. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
