package app.flow;

import continuation.ContinuationImpl;

import internal.DialogRef;

import request.RequestOptions;

public final class SearchContinuation extends ContinuationImpl {

    public Scored L$0;

    public RequestOptions L$1;

    public Object L$2;

    public Object L$3;

    public DialogRef L$4;

    public DialogRef L$5;

    public DialogRef L$6;

    public DialogRef L$7;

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
        this.label |= Integer.MIN_VALUE;
        return Scored.search(this.this$0, null, null, null, null, this);
    }
}
