/*
 * Handles a button in a milestone's dialog, chosen by action, and every branch dismisses the
 * dialog before acting on the milestone. Action 0 shows the milestone on the map, 1 opens an input
 * dialog, and 2 or any other value opens its details.
 */
package app.tasks;

import androidx.appcompat.app.AlertDialog;

import android.view.View;

import si.pelravia.mejniki.ui.MainActivity;

public final class MarkerMenuClickListener implements View.OnClickListener {
    public final int action;

    public final AlertDialog dialog;
    public final MainActivity activity;
    public final Milestone item;

    public MarkerMenuClickListener(AlertDialog dialog, MainActivity activity, Milestone item, int action) {
        this.action = action;
        this.dialog = dialog;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        String[] d = MainActivity.compassDirections;
        switch (action) {

            case 0: {
                this.dialog.dismiss();
                this.activity.showLocationOnMap(this.item);
                return;
            }

            case 1: {
                this.dialog.dismiss();
                // The input dialog gets text such as "A/12" for sector "A" and milestone "12",
                // plus an empty string. Its callback ignores the entered text and runs a MapAction
                // in mode 0.
                this.activity.showInputDialog(this.item, this.item.sector + "/" + this.item.milestone, "", text -> new MapAction(this.activity, this.item, 0).invoke());
                return;
            }

            case 2: {
                this.dialog.dismiss();
                this.activity.openDetails(this.item);
                return;
            }

            default: {
                this.dialog.dismiss();
                this.activity.openDetails(this.item);
            }
        }
    }
}
