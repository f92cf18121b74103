/*
 * Handles the track list screen's buttons, choosing the action by the index given at construction:
 * 0 closes the activity, 1 toggles selection mode, 2 selects all or none, 3 exports, and any other
 * index asks to delete. Selection lives in the activity's selectedIds, and the actions that change
 * it call reloadTracks.
 */
package app.tasks;

import android.view.View;

import java.util.ArrayList;

import si.pelravia.mejniki.ui.SlediActivity;
import app.fort.Track;

public final class SlediClickListener implements View.OnClickListener {
    public SlediClickListener(SlediActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    public final int index;
    public final SlediActivity activity;

    @Override public final void onClick(View v) {
        switch (this.index) {
            case 0: {
                int DEFAULT_POSITION = SlediActivity.DEFAULT_POSITION;
                SlediActivity activity = this.activity;
                activity.finish();
                break;
            }
            case 1: {
                SlediActivity activity = this.activity;
                activity.selectionMode = !activity.selectionMode;
                // Entering or leaving selection mode always starts with an empty selection.
                activity.selectedIds.clear();
                activity.reloadTracks();
                break;
            }
            case 2: {
                // Select all works as a toggle: with 5 tracks and 5 ids selected it clears the
                // selection, and with 3 selected it adds all 5 ids.
                if (this.activity.selectedIds.size() == this.activity.tracks.size()) this.activity.selectedIds.clear();
                else {
                    Iterable tracks = this.activity.tracks;
                    ArrayList tags = new ArrayList(l2.l_2.q0(tracks));
                    for (final Object it : (Iterable) tracks) {
                        Track cursor = (Track) it;
                        tags.add(cursor.id);
                    }
                    this.activity.selectedIds.addAll(tags);
                }
                this.activity.reloadTracks();
                break;
            }
            case 3: {
                ArrayList tags = new ArrayList();
                // Selected tracks are collected in the activity's track order, not selection
                // order, before being passed to exportGpx; the delete branch does the same for
                // confirmDelete.
                for (final Object element : (Iterable) this.activity.tracks) {
                    if (this.activity.selectedIds.contains(((Track) element).id)) tags.add(element);
                }
                this.activity.exportGpx(tags);
                break;
            }
            default: {
                ArrayList tags = new ArrayList();
                for (final Object element : (Iterable) this.activity.tracks) {
                    if (this.activity.selectedIds.contains(((Track) element).id)) tags.add(element);
                }
                this.activity.confirmDelete(tags);
                break;
            }
        }
    }
}
