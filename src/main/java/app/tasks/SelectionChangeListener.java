/*
 * Keeps the multi-select sets of three list screens in step with their checkboxes. Each change
 * adds the bound item's key to, or removes it from, a set owned by the activity. Kind 0 stores a
 * Proposal's int id in ObvestilaActivity.selectedIds. Kind 1 stores the FortItem itself in
 * PrenosOfflineActivity.selectedItems. Any other kind stores a Track's string id in
 * SlediActivity.selectedIds.
 */
package app.tasks;

import androidx.appcompat.app.AppCompatActivity;

import android.widget.CompoundButton;

import java.util.Set;

import app.fort.Track;
import app.fort.api.Proposal;
import si.pelravia.mejniki.ui.ObvestilaActivity;
import si.pelravia.mejniki.ui.PrenosOfflineActivity;
import si.pelravia.mejniki.ui.SlediActivity;

public final class SelectionChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Each branch casts both activity and item, so kind must match their runtime types. A mismatch
     * throws ClassCastException on the first toggle.
     */
    public final int kind;
    public final AppCompatActivity activity;
    public final Object item;

    public SelectionChangeListener(AppCompatActivity activity, Object item, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.item = item;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.kind) {
            case 0:
                int noFlag = ObvestilaActivity.NO_FLAG;
                Proposal proposal = (Proposal) this.item;
                ObvestilaActivity obvestilaActivity = (ObvestilaActivity) this.activity;
                int id = proposal.id;
                Set selectedProposals = obvestilaActivity.selectedIds;
                // Because the target is a Set, adding an id already present and removing one that
                // is absent both leave it unchanged. The int id is boxed and removed by value.
                if (z) {
                    selectedProposals.add(id);
                    return;
                } else {
                    selectedProposals.remove(id);
                    return;
                }
            case 1:
                int defaultMode = PrenosOfflineActivity.SUPPRESS_REC;
                FortItem downloadJob = (FortItem) this.item;
                Set selectedJobs = ((PrenosOfflineActivity) this.activity).selectedItems;
                if (z) {
                    // Here the item itself is the key, so membership depends on FortItem's equals
                    // and hashCode.
                    selectedJobs.add(downloadJob);
                    return;
                } else {
                    selectedJobs.remove(downloadJob);
                    return;
                }
            default:
                int defaultPosition = SlediActivity.DEFAULT_POSITION;
                Track track = (Track) this.item;
                SlediActivity slediActivity = (SlediActivity) this.activity;
                String str = track.id;
                Set selectedTracks = slediActivity.selectedIds;
                if (z) {
                    selectedTracks.add(str);
                    return;
                } else {
                    selectedTracks.remove(str);
                    return;
                }
        }
    }
}
