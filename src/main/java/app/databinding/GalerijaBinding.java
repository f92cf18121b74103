package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import si.pelravia.mejniki.R;

// View binding of layout/activity_galerija.
public final class GalerijaBinding {
    public final LinearLayout root;
    public final Button backButton;
    public final TextView titleText;
    public final ProgressBar progress;
    public final LinearLayout folderBar;
    public final TextView emptyText;
    public final RecyclerView grid;

    /**
     * These ids are generic names, so only activity_galerija decides which views they find. A
     * missing id leaves the field null.
     */
    private GalerijaBinding(LinearLayout root) {
        this.root = root;
        backButton = root.findViewById(R.id.backButton);
        titleText = root.findViewById(R.id.titleText);
        progress = root.findViewById(R.id.progress);
        folderBar = root.findViewById(R.id.folderBar);
        emptyText = root.findViewById(R.id.emptyText);
        grid = root.findViewById(R.id.grid);
    }

    public static GalerijaBinding inflate(LayoutInflater inflater) {
        // The root must stay a LinearLayout, or the cast on the next line throws when inflating.
        View root = inflater.inflate(R.layout.activity_galerija, null, false);
        return new GalerijaBinding((LinearLayout) root);
    }
}
