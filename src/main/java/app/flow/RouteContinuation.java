/*
 * Carries the state of a suspended Scored.route call: the Scored receiver, a FetchSource, a
 * DecodeRegistry, RequestOptions, an Object, RequestData, a DecodeStep, one int and the step
 * label. On resume it records the result and calls the static Scored.route, passing this$0 as the
 * receiver argument, nulls for the rest, and itself.
 */
package app.flow;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import decode.DecodeRegistry;
import decode.DecodeStep;

import fetch.FetchSource;

import request.RequestData;
import request.RequestOptions;

public final class RouteContinuation extends ContinuationImpl {

    public Scored L$0;

    public FetchSource L$1;

    public DecodeRegistry L$2;

    public RequestOptions L$3;

    public Object L$4;

    public RequestData L$5;

    public DecodeStep L$6;

    public int I$0;

    public Object result;

    public int label;

    public final Scored this$0;

    public RouteContinuation(Scored scored, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = scored;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label is set before re-entry, and the low bits keep the saved step.
        this.label |= Integer.MIN_VALUE;
        return Scored.route(this.this$0, null, null, null, null, null, null, this);
    }
}
