/*
 * Handles clicks on the action buttons of a milestone dialog in MainActivity, with kind choosing
 * the action. Kinds 0 and 1 dismiss the dialog and open the milestone, and kind 1 passes "video".
 * Kind 2 leaves the dialog open and hands it to an ActivityCallback through the photo picker. Any
 * other kind dismisses the dialog and starts an ACTION_VIEW intent for a URL built from the
 * milestone position and the status id.
 */
package app.tasks;

import androidx.appcompat.app.AlertDialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.fort.MilestoneStatus;
import si.pelravia.mejniki.ui.MainActivity;

public final class ItemClickListener3 implements View.OnClickListener {
    public final MainActivity activity;
    public final AlertDialog dialog;
    public final int kind;
    public final MilestoneStatus location;
    public final Milestone task;

    /**
     * This constructor fixes kind at 3, so its clicks always take the default branch.
     */
    public ItemClickListener3(AlertDialog dialog, MainActivity mainActivity, MilestoneStatus milestoneStatus, Milestone milestone) {
        this.kind = 3;
        this.dialog = dialog;
        this.activity = mainActivity;
        this.location = milestoneStatus;
        this.task = milestone;
    }

    /**
     * Here the milestone comes before the status, the reverse of the first constructor, and the
     * caller supplies kind.
     */
    public ItemClickListener3(AlertDialog dialog, MainActivity mainActivity, Milestone milestone, MilestoneStatus milestoneStatus, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.activity = mainActivity;
        this.task = milestone;
        this.location = milestoneStatus;
    }

    /**
     * Fixes kind at 2. Here the activity comes before the dialog.
     */
    public ItemClickListener3(MainActivity mainActivity, AlertDialog dialog, Milestone milestone, MilestoneStatus milestoneStatus) {
        this.kind = 2;
        this.activity = mainActivity;
        this.dialog = dialog;
        this.task = milestone;
        this.location = milestoneStatus;
    }

    @Override
    public final void onClick(View view) {
        Integer num;
        MainActivity mainActivity = this.activity;
        Milestone milestone = this.task;
        MilestoneStatus milestoneStatus = this.location;
        AlertDialog dialogHandle = this.dialog;
        switch (this.kind) {
            case 0: {
                String[] alphas = MainActivity.compassBeamAlpha;
                dialogHandle.dismiss();
                // Only kind 0 accepts a null status, passing a null id on to openMilestone. Kind 1
                // and the default branch read milestoneStatus.id directly, so they need a non-null
                // status.
                if (milestoneStatus != null) {
                    num = Integer.valueOf(milestoneStatus.id);
                } else {
                    num = null;
                }
                MainActivity.openMilestone(mainActivity, milestone, num, (String) null, 12);
                return;
            }
            case 1: {
                String[] alphas = MainActivity.compassBeamAlpha;
                dialogHandle.dismiss();
                MainActivity.openMilestone(mainActivity, milestone, milestoneStatus.id, "video", 8);
                return;
            }
            case 2: {
                String[] alphas = MainActivity.compassBeamAlpha;
                // The dialog is not dismissed here. It is passed with the milestone, the status
                // and kind 2 into the ActivityCallback given to showPhotoPicker.
                mainActivity.showPhotoPicker(new ActivityCallback(dialogHandle, mainActivity, milestone, milestoneStatus, 2));
                return;
            }
            default: {
                String[] alphas = MainActivity.compassBeamAlpha;
                dialogHandle.dismiss();
                double lat = milestone.lat;
                int id = milestoneStatus.id;
                // The URL takes the milestone latitude and longitude and the status id together
                // with the fixed "mejniki" and "mejnik" arguments. The intent then leaves the
                // opening of the URL to the system.
                Uri uri = Uri.parse(MainActivity.buildDataUrl(lat, milestone.lon, id, "mejniki", "mejnik"));
                mainActivity.startActivity(new Intent("android.intent.action.VIEW", uri));
                return;
            }
        }
    }
}
