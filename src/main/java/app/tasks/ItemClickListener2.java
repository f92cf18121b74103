/*
 * Click listener for a fort entry on MainActivity, with two behaviours chosen by mode. Mode 0
 * selects the fort through setFortification, but once the first load is done it skips a fort equal
 * to fortCode. Any other mode sets currentFort, clears the repository and then calls
 * populateSectorTabs and updateLocationUi.
 */
package app.tasks;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import si.pelravia.mejniki.ui.MainActivity;

public final class ItemClickListener2 implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;
    public final Fort item;

    public ItemClickListener2(MainActivity mainActivity, Fort fort, int i) {
        this.mode = i;
        this.activity = mainActivity;
        this.item = fort;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        MainActivity mainActivity = this.activity;
        Fort fort = this.item;
        switch (i) {
            case 0:
                // While firstLoad is set, the fort is applied even if it already matches fortCode,
                // so the first selection always goes through.
                if (!mainActivity.firstLoad) {
                    if (!Intrinsics.areEqual(fort.key, mainActivity.fortCode)) {
                        mainActivity.setFortification(fort.key);
                        return;
                    }
                    return;
                }
                mainActivity.setFortification(fort.key);
                return;
            default:
                String[] directions = MainActivity.compassDirections;
                mainActivity.currentFort = fort.key;
                // The repository is cleared before the two refresh calls, which therefore run with
                // it null.
                mainActivity.repository = null;
                mainActivity.populateSectorTabs();
                mainActivity.updateLocationUi();
                return;
        }
    }
}
