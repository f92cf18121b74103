/*
 * Handles two buttons of the log screen by action id: 0 closes the activity, and any other id
 * passes a block that calls reload to J2.A_2.m along with a value obtained from the activity.
 */
package app.tasks;

import android.view.View;

import si.pelravia.mejniki.ui.DnevnikActivity;

public final class LogClickListener implements View.OnClickListener {

    public final int actionId;
    public final DnevnikActivity activity;


    public LogClickListener(DnevnikActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }


    @Override
    public final void onClick(View v) {
        DnevnikActivity activity = this.activity;

        switch (actionId){
            case 0:
                {
                    int marker = DnevnikActivity.initMarker;
                    activity.finish();
                    break;
                }
            // Every id other than 0, not just 1, reaches this reload branch.
            default:
                {
                    int marker = DnevnikActivity.initMarker;
                    activity.getClass();
                    // reload is called only when the block runs, not during onClick itself.
                    J2.A_2.m(androidx.lifecycle.S_2.e(activity),
                                null, null, (scope, cont) -> { activity.reload(); return kotlin.Unit.INSTANCE; }, 3);
                    break;
                }
        }
    }
}
