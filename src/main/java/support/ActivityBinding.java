package support;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

// View binding of layout/activity_prenos_offline (PrenosOfflineActivity): back, download and delete-all buttons,
// the list of sectors and branches, the progress bar and the status line.
public final class ActivityBinding {
    public final LinearLayout root;
    public final Button firstButton;
    public final Button secondButton;
    public final Button thirdButton;
    public final LinearLayout itemContainer;
    public final ProgressBar progressBar;
    public final TextView statusText;

    /**
     * A holder only: views arrive already found, and none is checked for null.
     */
    public ActivityBinding(LinearLayout root, Button firstButton, Button secondButton, Button thirdButton,
            LinearLayout itemContainer, ProgressBar progressBar, TextView statusText) {
        // root is the layout's outer view, passed to setContentView by the owner.
        this.root = root;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.itemContainer = itemContainer;
        this.progressBar = progressBar;
        this.statusText = statusText;
    }
}
