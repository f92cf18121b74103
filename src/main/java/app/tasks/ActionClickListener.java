/*
 * Routes a click on one table row to one of three callbacks held by the owning SectorListAdapter,
 * picking the callback by the type code fixed when the listener is built.
 */
package app.tasks;

public final class ActionClickListener implements android.view.View.OnClickListener {
    public final int type;
    public final SectorListAdapter this$0;
    public final TableRow item;

    public ActionClickListener(SectorListAdapter sectorListAdapter, TableRow tableRow, int i) {
        this.type = i;
        this.this$0 = sectorListAdapter;
        this.item = tableRow;
    }
    @Override
    public final void onClick(android.view.View view) {
        // Type 0 calls onBookmarkClick and type 1 calls onMarkerClick. Any other value, including
        // negatives, falls to onNoteClick, so an unknown code still runs a callback.
        switch (this.type) {
            case 0:
                this.this$0.onBookmarkClick.invoke(this.item);
                break;
            case 1:
                this.this$0.onMarkerClick.invoke(this.item);
                break;
            default:
                this.this$0.onNoteClick.invoke(this.item);
                break;
        }
    }
}
