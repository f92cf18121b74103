package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

// Views of one page of layout/slika (a zoomable photo in the photo pager), filled in by
// PhotoPagerAdapter.onCreateViewHolder: the root frame, the ZoomSlika image, its loading
// indicator and the error label.
public final class DnevnikBinding {
    /**
     * The fields are public and stay unset until onCreateViewHolder fills them; image is typed as
     * a plain View.
     */
    public FrameLayout root;
    public View image;
    public ProgressBar progress;
    public TextView label;
}
