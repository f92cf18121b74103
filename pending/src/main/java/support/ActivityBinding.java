package support;

import android.view.View;
import android.widget.LinearLayout;

// View binding of layout/activity_prenos_offline (PrenosOfflineActivity): back, download and delete-all buttons,
// the list of sectors and branches, the progress bar and the status line.
public final class ActivityBinding {
    public final LinearLayout root;
    public final View firstButton;
    public final View secondButton;
    public final View thirdButton;
    public final View itemContainer;
    public final View progressBar;
    public final View statusText;

    public ActivityBinding(LinearLayout root, View firstButton, View secondButton, View thirdButton, View itemContainer,
            View progressBar, View statusText) {
        this.root = root;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.itemContainer = itemContainer;
        this.progressBar = progressBar;
        this.statusText = statusText;
    }
}
