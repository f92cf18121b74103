/*
 * Base class for context elements that carry one fixed key. fold hands this element to the
 * operation in a single step, while get, minusKey and plus pass this element and their argument to
 * the matching ResultKt helper.
 */
package app.context;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

public abstract class AbstractContextElement implements ContextElement {

    /**
     * Set once by the constructor and returned unchanged by getKey.
     */
    public final Key key;

    public AbstractContextElement(Key key) {
        this.key = key;
    }

    @Override
    public ContextElement get(Key key) {
        return ResultKt.elementGet(this, key);
    }

    @Override
    public final Object fold(Object initial, Function2 operation) {
        // A lone element has nothing else to visit, so the accumulator and this element go to the
        // operation exactly once.
        return operation.invoke(initial, this);
    }

    @Override
    public final Key getKey() {
        return this.key;
    }

    @Override
    public CoroutineContext minusKey(Key key) {
        return ResultKt.elementMinusKey(this, key);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return ResultKt.elementPlus(this, context);
    }
}
