/*
 * Continuation object for EditActivity.saveChanges. It carries the label and the last result
 * between suspensions, so that method can carry on where it stopped.
 */
package app.tasks;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import si.pelravia.mejniki.ui.EditActivity;

/** Jumps back into [EditActivity.saveChanges] at the saved continuation. */
public final class EditActivityContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public final EditActivity activity;

    public EditActivityContinuation(EditActivity activity2, ContinuationImpl completion) {
        super(completion);
        this.activity = activity2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label is set before this object is handed back to saveChanges.
        this.label |= Integer.MIN_VALUE;
        return EditActivity.saveChanges(this.activity, this);
    }
}
