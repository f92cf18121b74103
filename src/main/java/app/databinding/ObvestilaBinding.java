package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import si.pelravia.mejniki.R;

// View binding of layout/activity_obvestila.
public final class ObvestilaBinding {
    public final LinearLayout root;
    public final Button backButton;
    public final TextView titleText;
    public final Button refreshButton;
    public final LinearLayout batchBar;
    public final Button approveSelectedButton;
    public final Button rejectSelectedButton;
    public final ProgressBar progress;
    public final TextView emptyText;
    public final LinearLayout proposalList;

    /**
     * proposalList is a LinearLayout, not a RecyclerView, so it has no adapter and entries have to
     * be added as child views.
     */
    private ObvestilaBinding(LinearLayout root) {
        this.root = root;
        backButton = root.findViewById(R.id.backButton);
        titleText = root.findViewById(R.id.titleText);
        refreshButton = root.findViewById(R.id.refreshButton);
        batchBar = root.findViewById(R.id.batchBar);
        approveSelectedButton = root.findViewById(R.id.approveSelectedButton);
        rejectSelectedButton = root.findViewById(R.id.rejectSelectedButton);
        progress = root.findViewById(R.id.progress);
        emptyText = root.findViewById(R.id.emptyText);
        proposalList = root.findViewById(R.id.proposalList);
    }

    public static ObvestilaBinding inflate(LayoutInflater inflater) {
        // The root must be a LinearLayout, or the cast throws at inflate time.
        View root = inflater.inflate(R.layout.activity_obvestila, null, false);
        return new ObvestilaBinding((LinearLayout) root);
    }
}
