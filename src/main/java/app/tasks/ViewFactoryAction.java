/*
 * For mode 0, b() returns the activity's content root view (android.R.id.content). For any other
 * mode, it returns a new MapGestureHandler built from a mode-0 supplier and a swipe callback.
 */
package app.tasks;

import si.pelravia.mejniki.ui.EditActivity;

/**
 * Vrne korenski pogled vsebine ali nov MapGestureHandler.
 */
public final class ViewFactoryAction implements y2.a_2 {
    public final EditActivity activity;
    public final int mode;

    public ViewFactoryAction(EditActivity editZ, int i) {
        this.mode = i;
        this.activity = editZ;
    }

    @Override
    public final Object b() {
        EditActivity editZ = this.activity;
        switch (this.mode) {
            case 0:
                int defaultCode = EditActivity.defaultCode;
                return editZ.getWindow().getDecorView().findViewById(android.R.id.content);
            default:
                int defaultCode2 = EditActivity.defaultCode;
                // The handler gets a mode-0 ViewFactoryAction as its view source, plus a callback
                // that casts the value it receives to Boolean and forwards it to openAdjacent.
                return new MapGestureHandler(editZ, new ViewFactoryAction(editZ, 0), forward -> openAdjacent(editZ, (Boolean) forward));
        }
    }

    // A horizontal swipe opens the previous or next record of the same fort in place of this one.
    private static Object openAdjacent(EditActivity editZ, boolean forward) {
        String fort = editZ.getIntent().getStringExtra("fort");
        // Without a "fort" extra, the key falls back to "mejniki".
        String fortKey = fort != null ? fort : "mejniki";
        // The work is handed to J2.A_2.m along with the activity-derived scope, and openAdjacent
        // returns Unit without waiting for it.
        J2.A_2.m(androidx.lifecycle.S_2.e(editZ), null, null, (scope, cont) -> AdjacentRecordOpenerKt.openAdjacentRecord(editZ, fortKey, forward, (kotlin.coroutines.Continuation) cont), 3);
        return kotlin.Unit.INSTANCE;
    }
}
