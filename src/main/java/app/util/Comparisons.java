package app.util;

import android.view.View;
import android.widget.Button;

import kotlin.jvm.functions.Function1;

import si.pelravia.mejniki.ui.MainActivity;

// Merged statics of the main screen: the ◀/▶ buttons that move along the border's milestones.
public final class Comparisons {
    private Comparisons() {
    }

    // A small button with the label; a tap hands on whether it moves forward.
    public static View createNavButton(MainActivity activity, float density, Function1 onClick, String label, boolean forward) {
        Button button = new Button(activity);
        button.setText(label);
        button.setMinWidth(0);
        button.setMinimumWidth((int) (48 * density));
        button.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
        button.setOnClickListener(new app.tasks.CheckClickListener((app.tasks.ActivityEventHandler) onClick, forward));
        return button;
    }
}
