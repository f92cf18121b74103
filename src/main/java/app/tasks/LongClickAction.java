/*
 * Long-click listener that runs the stored Task and returns true, which marks the long click as
 * consumed.
 */
package app.tasks;

import android.view.View;

import functions.Task;

public final class LongClickAction implements View.OnLongClickListener {

    public final Task action;

    public LongClickAction(Task task) {
        this.action = task;
    }

    @Override
    public final boolean onLongClick(View view) {
        this.action.run();
        return true;
    }
}
