/*
 * Runnable whose mode selects one step for the overlay views of SerijskaKameraActivity. Mode 0
 * fades drsnikOkvir out over 250 ms and chains mode 2 to hide it. The default branch fades krog
 * out over 300 ms and chains mode 3 to hide it. Mode 1 scrolls isoSeznam to its bottom. Each
 * branch reads an activity field that must already be set; if it is null, z2.j_2.j is called with
 * the field name and the throw of null raises a NullPointerException.
 */
package app.tasks;

import android.view.View;
import android.widget.ScrollView;

import si.pelravia.mejniki.ui.SerijskaKameraActivity;

/*
 * Fade-out, hide and scroll steps for the overlay views of the serial camera screen.
 */
public final class DelayedViewActions implements Runnable {
    /**
     * Values 0 to 3 select a branch in run(). Every other value, negative ones included, takes the
     * default branch.
     */
    public final int mode;
    public final SerijskaKameraActivity activity;

    public DelayedViewActions(SerijskaKameraActivity serijskaKameraActivity, int i) {
        this.mode = i;
        this.activity = serijskaKameraActivity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                View view = activity.drsnikOkvir;
                if (view != null) {
                    // The view is hidden in the end action, after the alpha reaches 0, so the fade
                    // runs in full before the visibility changes.
                    view.animate().alpha(0.0f).setDuration(250).withEndAction(new DelayedViewActions(activity, 2)).start();
                    return;
                } else {
                    z2.j_2.j("drsnikOkvir");
                    throw null;
                }
            case 1:
                ScrollView scrollView = activity.isoSeznam;
                if (scrollView != null) {
                    // FOCUS_DOWN scrolls to the end of the scroll view's content.
                    scrollView.fullScroll(View.FOCUS_DOWN);
                    return;
                } else {
                    z2.j_2.j("isoSeznam");
                    throw null;
                }
            case 2:
                View view2 = activity.drsnikOkvir;
                if (view2 != null) {
                    view2.setVisibility(View.GONE);
                    return;
                } else {
                    z2.j_2.j("drsnikOkvir");
                    throw null;
                }
            case 3:
                View view3 = activity.krog;
                if (view3 != null) {
                    view3.setVisibility(View.GONE);
                    return;
                } else {
                    z2.j_2.j("krog");
                    throw null;
                }
            default:
                View view4 = activity.krog;
                if (view4 != null) {
                    view4.animate().alpha(0.0f).setDuration(300).withEndAction(new DelayedViewActions(activity, 3)).start();
                    return;
                } else {
                    z2.j_2.j("krog");
                    throw null;
                }
        }
    }
}
