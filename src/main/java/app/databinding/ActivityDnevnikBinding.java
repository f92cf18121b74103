package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import si.pelravia.mejniki.R;

// View binding of layout/activity_dnevnik (the activity log screen).
public final class ActivityDnevnikBinding {
    public final LinearLayout root;
    public final Button backButton;
    public final TextView titleText;
    public final Button actionButton;
    public final ProgressBar progress;
    public final TextView emptyText;
    public final RecyclerView list;

    /**
     * Each view is looked up once by id. A view missing from the layout leaves its field null
     * instead of failing here.
     */
    private ActivityDnevnikBinding(LinearLayout root) {
        this.root = root;
        backButton = root.findViewById(R.id.dnevnikBack);
        titleText = root.findViewById(R.id.dnevnikTitle);
        actionButton = root.findViewById(R.id.dnevnikAction);
        progress = root.findViewById(R.id.dnevnikProgress);
        emptyText = root.findViewById(R.id.dnevnikEmpty);
        list = root.findViewById(R.id.dnevnikList);
    }

    public static ActivityDnevnikBinding inflate(LayoutInflater inflater) {
        // With no parent the root's layout_* attributes are not applied until the view is attached
        // somewhere.
        View root = inflater.inflate(R.layout.activity_dnevnik, null, false);
        // The cast throws ClassCastException if the layout's root is not a LinearLayout.
        return new ActivityDnevnikBinding((LinearLayout) root);
    }
}
