/*
 * Holds the saved Chain and Scored values and the step label of a suspended Chain.expand call. On
 * resume it stores the incoming result and calls expand again, passing itself.
 */
package app.flow;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ExpandContinuation extends ContinuationImpl {

    public Chain L$0;

    public Scored L$1;

    public Object result;

    public int label;

    public final Chain this$0;

    public ExpandContinuation(Chain chain, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = chain;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label is set before re-entry, and the low bits keep the saved step.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.expand(null, this);
    }
}
