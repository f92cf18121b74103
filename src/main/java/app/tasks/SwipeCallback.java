/*
 * Drag-and-drop support for the main activity's sector list. onMove swaps the two positions it is
 * given in the adapter's items and notifies the adapter. e takes the ids of all rows of the
 * dropped row's kind (group or not), in their new order, and launches an OrderSaveJob with them.
 * Both methods do nothing when MainActivity.canEditNodes returns false.
 */
package app.tasks;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import si.pelravia.mejniki.ui.MainActivity;

public final class SwipeCallback extends M0.w {

    public final MainActivity activity;


    public SwipeCallback(MainActivity activity) {
        this.activity = activity;
        a = -1;
    }


    // Dragging a row moves it in the list; on release (e) the new order is saved.
    @Override
    public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        // Returning false rejects the move, so the list stays as it was.
        if (!MainActivity.canEditNodes(activity)) return false;
        // A swap, not a remove-and-insert, so for a jump over several rows only the two end rows
        // trade places.
        java.util.Collections.swap(activity.adapter.items, from.getAdapterPosition(), to.getAdapterPosition());
        activity.adapter.notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
        return true;
    }

    public final void e(RecyclerView rv, M0.l0_2 v) {

        z2.j_2.e(rv, "rv");
        z2.j_2.e(v, "v");

        if (!MainActivity.canEditNodes(activity)) return;

        SectorListAdapter adapter;
        SectorListAdapter adapter2 = activity.adapter;
        if (adapter2 == null) z2.j_2.j("adapter");

        // The dropped row is looked up with l2.j_2.B0 at v.b(); when that gives null, nothing is
        // saved.
        TableRow row = (TableRow) l2.j_2.B0(adapter2.items, v.b());
        if (row == null) return;

        adapter = activity.adapter;
        if (adapter == null) z2.j_2.j("adapter");

        Iterable same = l2.j_2.O0(adapter.items);
        ArrayList filtered = new ArrayList();

        for (Object any : same) {
            // Only rows whose isGroup matches the dropped row's are kept, so groups and plain rows
            // are saved as separate orders; dropping a group saves just the group ids.
            if (((TableRow) any).isGroup == row.isGroup) {
                filtered.add(any);
            }
        }

        ArrayList order = new ArrayList(l2.l_2.q0(filtered));

        for (TableRow any2 : (ArrayList<TableRow>) filtered) {
            // Ids are kept in the list's current order, which is the order passed to OrderSaveJob.
            order.add(Integer.valueOf(((TableRow) any2).id));
        }

        J2.A_2.m(androidx.lifecycle.S_2.e(activity), null, null, new OrderSaveJob
                (activity, order, null), 3);
    }
}
