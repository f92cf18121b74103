package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import si.pelravia.mejniki.R;

// View binding of layout/activity_sledi.
public final class SlediBinding {
    public final LinearLayout root;
    public final Button backButton;
    public final TextView titleText;
    public final Button selectButton;
    public final LinearLayout selectionBar;
    public final Button selectAllButton;
    public final Button exportButton;
    public final Button deleteButton;
    public final TextView emptyText;
    public final LinearLayout trackList;

    /**
     * trackList is a LinearLayout, not a RecyclerView, so it has no adapter and tracks have to be
     * added as child views.
     */
    private SlediBinding(LinearLayout root) {
        this.root = root;
        backButton = root.findViewById(R.id.backButton);
        titleText = root.findViewById(R.id.titleText);
        selectButton = root.findViewById(R.id.selectButton);
        selectionBar = root.findViewById(R.id.selectionBar);
        selectAllButton = root.findViewById(R.id.selectAllButton);
        exportButton = root.findViewById(R.id.exportButton);
        deleteButton = root.findViewById(R.id.deleteButton);
        emptyText = root.findViewById(R.id.emptyText);
        trackList = root.findViewById(R.id.trackList);
    }

    public static SlediBinding inflate(LayoutInflater inflater) {
        // The root must be a LinearLayout, or the cast throws at inflate time.
        View root = inflater.inflate(R.layout.activity_sledi, null, false);
        return new SlediBinding((LinearLayout) root);
    }
}
