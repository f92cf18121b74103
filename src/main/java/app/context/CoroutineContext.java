/*
 * Contract for a keyed context: look up an element, fold over the elements, remove one by key, or
 * combine with another context.
 */
package app.context;

import kotlin.jvm.functions.Function2;

public interface CoroutineContext {

    ContextElement get(Key key);

    Object fold(Object initial, Function2 operation);

    CoroutineContext minusKey(Key key);

    CoroutineContext plus(CoroutineContext context);
}
