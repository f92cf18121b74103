/*
 * Context with no elements, shared through INSTANCE. Lookups find nothing, fold returns the
 * initial value untouched, minusKey returns this same object, and plus returns the other context.
 */
package app.context;

import java.io.Serializable;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public final class EmptyContext implements CoroutineContext, Serializable {

    public static final EmptyContext INSTANCE = new EmptyContext();

    @Override
    public final ContextElement get(Key key) {
        // The key must be non-null even though the lookup result is null for every key.
        Intrinsics.checkNotNull(key, "key");
        return null;
    }

    @Override
    public final Object fold(Object initial, Function2 operation) {
        return initial;
    }

    @Override
    public final int hashCode() {
        // With no elements there is nothing to hash, so the value is a fixed 0.
        return 0;
    }

    @Override
    public final CoroutineContext minusKey(Key key) {
        Intrinsics.checkNotNull(key, "key");
        return this;
    }

    @Override
    public final String toString() {
        return "EmptyCoroutineContext";
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        Intrinsics.checkNotNull(context, "context");
        // An empty context adds nothing, so the combined result is the given context itself.
        return context;
    }
}
