/*
 * Handles clicks on proposal rows in ObvestilaActivity, branching on the kind fixed at
 * construction. Kind 0 builds a ProposalAction with the proposal id and true. Kind 1 first shows
 * the reject dialog, then builds a ProposalAction with false and the comment it returns. Both hand
 * the action to J2.A_2.m. Any other kind opens EditActivity for the proposal's node.
 */
package app.tasks;

import android.content.Intent;
import android.view.View;

import app.fort.api.Proposal;
import si.pelravia.mejniki.ui.EditActivity;
import si.pelravia.mejniki.ui.ObvestilaActivity;

public final class NoticeClickListener2 implements View.OnClickListener {
    public final int kind;
    public final ObvestilaActivity activity;
    public final Proposal proposal;

    public NoticeClickListener2(ObvestilaActivity obvestilaActivity, Proposal proposal, int kind) {
        this.kind = kind;
        this.activity = obvestilaActivity;
        this.proposal = proposal;
    }

    @Override
    public final void onClick(View view) {
        ObvestilaActivity obvestilaActivity = this.activity;
        Proposal item = this.proposal;
        switch (this.kind) {
            case 0: {
                int noFlag = ObvestilaActivity.NO_FLAG;
                J2.A_2.m(androidx.lifecycle.S_2.e(obvestilaActivity), null, null, new ProposalAction(obvestilaActivity, item.id, true, null, null), 3);
                return;
            }
            case 1: {
                int noFlag = ObvestilaActivity.NO_FLAG;
                // The action is created only when the dialog's callback delivers a comment. The
                // lambda returns Unit because the callback type expects a value.
                obvestilaActivity.showRejectDialog(comment -> { J2.A_2.m(androidx.lifecycle.S_2.e(obvestilaActivity), null, null, new ProposalAction(obvestilaActivity, item.id, false, comment, null), 3); return kotlin.Unit.INSTANCE; });
                return;
            }
            default: {
                int noFlag = ObvestilaActivity.NO_FLAG;
                // The extras "id", "naziv", "tip" and "fort" carry nodeId, vozliscoNaziv, type and
                // fortifikacija from the proposal to EditActivity.
                obvestilaActivity.startActivity(new Intent(obvestilaActivity, EditActivity.class).putExtra("id", item.nodeId).putExtra("naziv", item.vozliscoNaziv).putExtra("tip", item.type).putExtra("fort", item.fortifikacija));
                return;
            }
        }
    }
}
