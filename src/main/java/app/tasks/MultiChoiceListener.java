/*
 * Keeps a boolean array in step with a multi-choice dialog by storing each tick or untick at the
 * item's index, so the array holds the current choices for whoever reads it later.
 */
package app.tasks;

import android.content.DialogInterface;

import si.pelravia.mejniki.ui.MainActivity;

public final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    /**
     * Needs a slot for every dialog item; an index past its end throws.
     */
    public final boolean[] checkedItems;

    public MultiChoiceListener(boolean[] checkedItems) {
        this.checkedItems = checkedItems;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        String[] directions = MainActivity.compassDirections;
        checkedItems[which] = isChecked;
    }
}
