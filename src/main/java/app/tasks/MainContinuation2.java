/*
 * Holds the suspension state of MainActivity.fetchCachedNodes. On resume it records the result and
 * re-enters that function with itself, so the function can continue from the stored label.
 */
package app.tasks;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import si.pelravia.mejniki.ui.MainActivity;

public final class MainContinuation2 extends ContinuationImpl {
    public String savedText;
    public Object lastResult;
    public int label;
    public final MainActivity activity;

    public MainContinuation2(MainActivity mainActivity, Continuation continuation) {
        super(continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.lastResult = obj;
        // Setting the sign bit of label tells fetchCachedNodes that this is a resumed call and not
        // a fresh one.
        this.label |= Integer.MIN_VALUE;
        return MainActivity.fetchCachedNodes(this.activity, null, this);
    }
}
