/*
 * Forwards every global layout pass of the observed view tree to owner.execute() while it stays
 * registered.
 */
package app.tasks;

import android.view.ViewTreeObserver;

public final class GlobalLayoutHandler implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ActionHandler owner;

    public GlobalLayoutHandler(ActionHandler dialog) {
        this.owner = dialog;
    }

    @Override
    public final void onGlobalLayout() {
        this.owner.execute();
    }
}
