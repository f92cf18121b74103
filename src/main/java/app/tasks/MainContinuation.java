package app.tasks;

import si.pelravia.mejniki.ui.MainActivity;

public final class MainContinuation extends q2.c_2 {
    public Object result;
    public int state;
    public final MainActivity this$0;

    public MainContinuation(MainActivity mainActivity, q2.c_2 continuation) {
        super(continuation);
        this.this$0 = mainActivity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // marks the call as a resumption
        this.state |= Integer.MIN_VALUE;
        return MainActivity.refreshGeoJson(this.this$0, this);
    }
}
