/*
 * Zero-argument callback that runs one main-screen action picked by kind. Kind 1 returns the list
 * RecyclerView only while the data tab is shown and the first load is over, otherwise null. Kind 0
 * builds a MapGestureHandler wired to a kind-1 callback and an ActivityEventHandler. Kinds 2 and 3
 * load map data and update the tracking button. Any other kind runs the dataSource task when one
 * is set.
 */
package app.tasks;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.MainBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import si.pelravia.mejniki.ui.MainActivity;

public final class MainScreenCallback  implements Function0 {
    public final int kind;
    public final MainActivity activity;

    public MainScreenCallback(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MainActivity mainActivity = this.activity;
                switch (this.kind) {
            case 1:
                DataMode tab = mainActivity.currentTab;
                DataMode podatki = DataMode.PODATKI;
                RecyclerView view = null;
                // Returns null on other tabs and during the first load.
                if (tab == podatki && !mainActivity.firstLoad) {
                    MainBinding binding = mainActivity.binding;
                    // A null binding means the view binding is not assigned yet; the access fails
                    // with an uninitialized-property exception naming "b".
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                    view = binding.recyclerView;
                }
                return view;

            case 0:
                String[] compassDirections = MainActivity.compassDirections;
                // The gesture handler gets a new kind-1 callback as its view supplier, so tab and
                // load state are checked again on each call rather than once here.
                return new MapGestureHandler(mainActivity, new MainScreenCallback(mainActivity, 1)::invoke, new ActivityEventHandler(mainActivity, 2)::invoke);

            case 3:
                String[] compassDirections2 = MainActivity.compassDirections;
                mainActivity.updateTrackingButton();
                return unit;

            case 2:
                String[] compassDirections3 = MainActivity.compassDirections;
                mainActivity.loadMapData();
                return unit;

            default:
                // A null dataSource is ignored and the call still returns Unit.
                RemoveLayoutTask restoreLayoutCallback = mainActivity.dataSource;
                if (restoreLayoutCallback != null) {
                    restoreLayoutCallback.invoke();
                }
                return unit;
        }
    }
}
