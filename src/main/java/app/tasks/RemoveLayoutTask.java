/*
 * Zero-argument action on an overlay FrameLayout above MainActivity's content. Kind 0 removes the
 * overlay from the binding's root view, clears the map controller's drag listener and sector
 * filters, reloads the activity's data and drops its dataSource. Kinds 1 and above pass the
 * activity and layout to LayoutActions.apply. Every branch returns the Unit value.
 */
package app.tasks;

import android.widget.FrameLayout;

import app.databinding.MainBinding;

import si.pelravia.mejniki.ui.MainActivity;

/** Dejanja nad prekrivnim {@link FrameLayout} glavnega zaslona; 0 ga odstrani in ponastavi karto. */
public final class RemoveLayoutTask implements y2.a_2 {

    public final int kind;

    public final MainActivity activity;

    public final FrameLayout layout;

    public RemoveLayoutTask(MainActivity activity,
                            FrameLayout layout,
                            int kind) {
        this.kind = kind;
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final Object b() {
        switch (kind) {
            case 0:
                {
                    MainActivity activity = this.activity;
                    MainBinding binding = activity.binding;
                    if (binding == null) {
                        z2.j_2.j("b");
                        throw null;
                    }
                    // The overlay is taken off the root view before the map is reset.
                    binding.root.removeView(layout);

                    MapController map = activity.map;
                    if (map == null) {
                        z2.j_2.j("karta");
                        throw null;
                    }
                    // The listener and the filters are reset before reloadData runs, so the reload
                    // starts from the cleared map state.
                    map.dragListener = null;
                    map.updateSectorFilters(null);
                    MainActivity.reloadData(activity);

                    // dataSource is cleared only after the reload has been started.
                    activity.dataSource = null;
                    return k2.k_2.a;
                }
            case 1:
                // Kind 1 and every other value run the same call.
                LayoutActions.apply(activity, layout);
                return k2.k_2.a;
            default:
                LayoutActions.apply(activity, layout);
                return k2.k_2.a;
        }
    }
}
