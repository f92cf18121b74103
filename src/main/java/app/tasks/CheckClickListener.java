/*
 * Forwards the boolean fixed at construction to the shared ActivityEventHandler on every click, so
 * several buttons can use one handler and differ only in the value they pass.
 */
package app.tasks;

import android.view.View;

public final class CheckClickListener implements View.OnClickListener {
    public final ActivityEventHandler handler;
    public final boolean value;

    public CheckClickListener(ActivityEventHandler activityEventHandler, boolean z) {
        this.handler = activityEventHandler;
        this.value = z;
    }

    @Override
    public final void onClick(View view) {
        ActivityEventHandler activityEventHandler = this.handler;
        activityEventHandler.invoke(Boolean.valueOf(this.value));
    }
}
