package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import si.pelravia.mejniki.R;

// View binding of layout/activity_main.
public final class MainBinding {
    public final LinearLayout root;
    public final FrameLayout mapPanel;
    public final FrameLayout compassPanel;
    public final FrameLayout dataPanel;
    public final FrameLayout postsPanel;
    public final LinearLayout navigationPanel;
    public final Button mapTab;
    public final Button compassTab;
    public final Button dataTab;
    public final Button postsTab;

    private MainBinding(LinearLayout root) {
        this.root = root;
        mapPanel = root.findViewById(R.id.mapPanel);
        compassPanel = root.findViewById(R.id.compassPanel);
        dataPanel = root.findViewById(R.id.dataPanel);
        postsPanel = root.findViewById(R.id.postsPanel);
        navigationPanel = root.findViewById(R.id.navigationPanel);
        mapTab = root.findViewById(R.id.mapTab);
        compassTab = root.findViewById(R.id.compassTab);
        dataTab = root.findViewById(R.id.dataTab);
        postsTab = root.findViewById(R.id.postsTab);
    }

    public static MainBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_main, null, false);
        return new MainBinding((LinearLayout) root);
    }
}
