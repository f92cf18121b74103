/*
 * Carries the state of a suspended Scored.resolve call across a pause: the Scored receiver, a
 * DecodeRegistry, RequestOptions, an Object, RequestData, a DecodeStep, one int and the step
 * label. On resume it stores the result and calls resolve again with null arguments and itself, so
 * resolve has to read its working values from these fields.
 */
package app.flow;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import decode.DecodeRegistry;
import decode.DecodeStep;

import request.RequestData;
import request.RequestOptions;

public final class ResolveContinuation extends ContinuationImpl {

    public Scored L$0;

    public DecodeRegistry L$1;

    public RequestOptions L$2;

    public Object L$3;

    public RequestData L$4;

    public DecodeStep L$5;

    public int I$0;

    public Object result;

    public int label;

    public final Scored this$0;

    public ResolveContinuation(Scored scored, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = scored;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label is set before re-entry, and the low bits keep the saved step.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.resolve(null, null, null, null, null, this);
    }
}
