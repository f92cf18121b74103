package app.tasks;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import si.pelravia.mejniki.ui.MainActivity;

// The overlay's other actions (RemoveLayoutTask 1 and 2): put it back over the main screen and in front.
final class LayoutActions {
    private LayoutActions() {
    }

    static void apply(MainActivity activity, FrameLayout layout) {
        // Adding a view that already has a parent throws IllegalStateException, so it is added
        // only when detached.
        if (layout.getParent() == null) {
            activity.binding.root.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Moves it to the end of the child list, so it is drawn above views added later.
        layout.bringToFront();
    }
}
