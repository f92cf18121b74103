/*
 * Holds the saved Scored and Chain values and the step label of a suspended Scored.lookup call. On
 * resume it stores the result and re-enters lookup, passing itself.
 */
package app.flow;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LookupContinuation extends ContinuationImpl {

    public Scored L$0;

    public Chain L$1;

    public Object result;

    public int label;

    public final Scored this$0;

    public LookupContinuation(Scored scored, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = scored;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label is set before re-entry, and the low bits keep the saved step.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.lookup(null, this);
    }
}
