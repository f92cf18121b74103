/*
 * Serves as one single-argument callback whose behaviour is chosen by branch. Branches 0 and 1 add
 * picked attachment URIs to a shared list and redraw the attachment rows. Any other branch
 * dismisses a dialog and reports a milestone photo result. The four Object fields are cast to
 * different types in each branch, so a caller must pass them in the order that branch expects.
 */
package app.tasks;

import androidx.appcompat.app.AlertDialog;

import android.net.Uri;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.fort.MilestoneStatus;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import si.pelravia.mejniki.ui.AdminActivity;
import si.pelravia.mejniki.ui.MainActivity;

public final class ActivityCallback implements Function1 {
    public final int branch;
    public final Object item;
    public final KeyEvent.Callback pool;
    public final Object owner;
    public final Object job;

    public ActivityCallback(Object item, KeyEvent.Callback pool, Object owner, Object job, int branch) {
        this.branch = branch;
        this.item = item;
        this.pool = pool;
        this.owner = owner;
        this.job = job;
    }

    @Override
    public final Object invoke(Object anObject) {
        Unit unit = Unit.INSTANCE;
        Object owner = this.owner;
        KeyEvent.Callback pool = this.pool;
        switch (this.branch) {
            case 0: {
                // Branch 0 takes a list of URIs, and checkNotNullParameter throws before anything
                // changes if that list is null.
                List l = (List) anObject;
                int marker = AdminActivity.INIT_MARKER;
                Intrinsics.checkNotNullParameter(l, "l");
                ArrayList uris = (ArrayList) this.item;
                // item is the ArrayList that holds every URI chosen so far, so the rows are
                // redrawn from the whole list and not only from the new ones. pool must be the
                // LinearLayout that holds those rows.
                uris.addAll(l);
                AdminActivity.addAttachmentRows((LinearLayout) pool, (JSONObject) owner, uris, (AdminActivity) this.job);
                return unit;
            }
            case 1: {
                Uri uri = (Uri) anObject;
                int marker2 = AdminActivity.INIT_MARKER;
                // Branch 1 takes one URI; a null URI leaves both the list and the rows untouched.
                if (uri != null) {
                    ArrayList uris2 = (ArrayList) this.item;
                    uris2.add(uri);
                    AdminActivity.addAttachmentRows((LinearLayout) pool, (JSONObject) owner, uris2, (AdminActivity) this.job);
                }
                return unit;
            }
            default: {
                String vir = (String) anObject;
                String[] compassPoints = MainActivity.COMPASS_POINTS;
                Intrinsics.checkNotNullParameter(vir, "vir");
                ((AlertDialog) this.item).dismiss();
                Object obj = this.job;
                Integer statusId = ((MilestoneStatus) obj).id;
                Milestone milestone = (Milestone) owner;
                ((MainActivity) pool).showMilestoneResult(milestone, statusId, "foto", vir);
                return unit;
            }
        }
    }
}
