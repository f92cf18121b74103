package si.pelravia.mejniki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import si.pelravia.mejniki.R;

// View binding of layout/sheet_detail: the detail sheet of a marker or object on the main screen.
// Some views are bound under two names because the callers use both.
public final class MainActivityBinding {
    public final ScrollView root;
    public final LinearLayout contentView;
    public final ProgressBar progressView;
    public final TextView messageView;
    public final TextView titleView;
    public final TextView codeView;
    public final TextView statusView;
    public final TextView pendingNotice;
    public final Button modelButton;
    public final ImageView coverImage;
    public final TextView detailsView;
    public final TextView descriptionLabel;
    public final TextView sheetDescLabel;
    public final TextView descriptionView;
    public final TextView sheetDesc;
    public final TextView photosLabel;
    public final TextView sheetPhotosLabel;
    public final TextView photoCountView;
    public final HorizontalScrollView photoScroll;
    public final LinearLayout photoContainer;
    public final LinearLayout photoStrip;

    /**
     * Views are looked up by id, so an id absent from the layout leaves its field null instead of
     * failing.
     */
    private MainActivityBinding(ScrollView root) {
        this.root = root;
        contentView = root.findViewById(R.id.sheetContent);
        progressView = root.findViewById(R.id.sheetProgress);
        messageView = root.findViewById(R.id.sheetMessage);
        titleView = root.findViewById(R.id.sheetTitle);
        codeView = root.findViewById(R.id.sheetCode);
        statusView = root.findViewById(R.id.sheetStatus);
        pendingNotice = root.findViewById(R.id.pendingNotice);
        modelButton = root.findViewById(R.id.modelButton);
        coverImage = root.findViewById(R.id.coverImage);
        detailsView = root.findViewById(R.id.detailsView);
        descriptionLabel = root.findViewById(R.id.sheetDescLabel);
        // This is the same TextView as descriptionLabel, so a change through either name shows in
        // both.
        sheetDescLabel = root.findViewById(R.id.sheetDescLabel);
        descriptionView = root.findViewById(R.id.sheetDesc);
        sheetDesc = root.findViewById(R.id.sheetDesc);
        photosLabel = root.findViewById(R.id.sheetPhotosLabel);
        sheetPhotosLabel = root.findViewById(R.id.sheetPhotosLabel);
        photoCountView = root.findViewById(R.id.photoCountView);
        photoScroll = root.findViewById(R.id.photoScroll);
        // This is the same LinearLayout as photoStrip. Adding photo views through both names adds
        // them twice.
        photoContainer = root.findViewById(R.id.photoStrip);
        photoStrip = root.findViewById(R.id.photoStrip);
    }

    public static MainActivityBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes get no LayoutParams until the view is
        // added to a container.
        return inflate(inflater, null, false);
    }

    public static MainActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // With attach false, the returned view is the layout's own root, which must be a
        // ScrollView.
        View root = inflater.inflate(R.layout.sheet_detail, parent, attach);
        return new MainActivityBinding((ScrollView) root);
    }
}
