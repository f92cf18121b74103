/*
 * Continuation for MainActivity.refreshGeoJson. When resumed, it saves the result, sets the top
 * bit of state, and calls refreshGeoJson again, passing itself.
 */
package app.tasks;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import si.pelravia.mejniki.ui.MainActivity;

public final class MainContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final MainActivity this$0;

    public MainContinuation(MainActivity mainActivity, ContinuationImpl continuation) {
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
