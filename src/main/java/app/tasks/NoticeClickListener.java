/*
 * One click listener class serves several buttons of the notices screen, and the action code is
 * fixed at construction. Code 0 closes the screen and code 1 reloads the notices. Any other code
 * runs the activity's action flow, then calls decideSelected with true and the comment that flow
 * supplies.
 */
package app.tasks;

import android.view.View;

import si.pelravia.mejniki.ui.ObvestilaActivity;

public final class NoticeClickListener implements View.OnClickListener {
    public final int action;
    public final ObvestilaActivity activity;

    public NoticeClickListener(ObvestilaActivity obvestilaActivity, int i) {
        this.action = i;
        this.activity = obvestilaActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ObvestilaActivity obvestilaActivity = this.activity;
        switch (this.action) {
            case 0:
                obvestilaActivity.finish();
                return;
            case 1:
                obvestilaActivity.loadNotices(null, true);
                return;
            default:
                // The lambda receives the comment from runAction and returns Unit.INSTANCE to
                // satisfy the Kotlin function type.
                obvestilaActivity.runAction(komentar -> { obvestilaActivity.decideSelected(true, komentar); return kotlin.Unit.INSTANCE; });
                return;
        }
    }
}
