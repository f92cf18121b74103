/*
 * Carries the state of a suspended Scored.search call: the Scored receiver, RequestOptions, two
 * Objects, four ObjectRef holders and the step label. On resume it records the result and calls
 * the static Scored.search with this$0, null arguments and itself, so the saved fields supply the
 * working values.
 */
package app.flow;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.jvm.internal.Ref.ObjectRef;

import request.RequestOptions;

public final class SearchContinuation extends ContinuationImpl {

    public Scored L$0;

    public RequestOptions L$1;

    public Object L$2;

    public Object L$3;

    public ObjectRef L$4;

    public ObjectRef L$5;

    public ObjectRef L$6;

    public ObjectRef L$7;

    public Object result;

    public int label;

    public final Scored this$0;

    public SearchContinuation(Scored scored, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = scored;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label is set before re-entry, and the low bits keep the saved step.
        this.label |= Integer.MIN_VALUE;
        return Scored.search(this.this$0, null, null, null, null, this);
    }
}
