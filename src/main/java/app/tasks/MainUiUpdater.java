/*
 * Runs one of two UI tasks for MainActivity, chosen by mode. Mode 0 builds the navigation bar
 * once, with a left and a right button around a stretching spacer, and keeps it in headerLayout.
 * It then shows or hides the bar from the current state. Any other mode passes a new
 * WifiVideoUploader to a helper.
 */
package app.tasks;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;

import si.pelravia.mejniki.ui.MainActivity;

import app.databinding.MainBinding;
import app.util.Comparisons;
import kotlin.jvm.internal.Intrinsics;

public final class MainUiUpdater implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public MainUiUpdater(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                MainActivity mainActivity = this.activity;
                LinearLayout linearLayout = mainActivity.headerLayout;
                // headerLayout also works as a built-once flag: buttons are added only while it is
                // null, so later runs only update visibility.
                if (linearLayout == null) {
                    MainBinding mainBinding = mainActivity.binding;
                    if (mainBinding == null) {
                        // Running mode 0 before binding is set throws an uninitialized-property
                        // exception named "b".
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                    LinearLayout linearLayout2 = mainBinding.navContainer;
                    
                    ActivityEventHandler cVar = new ActivityEventHandler(mainActivity, 3);
                    
                    float f = mainActivity.getResources().getDisplayMetrics().density;
                    
                    // Clearing the container first keeps any earlier children from sitting beside
                    // the new buttons.
                    linearLayout2.removeAllViews();
                    
                    linearLayout2.addView(Comparisons.createNavButton(mainActivity, f, cVar, "◀", false));
                    
                    View view = new View(mainActivity);
                    // Width 0 with weight 1 makes the spacer take all the free width, which pushes
                    // the two buttons to opposite ends. Both buttons share the same
                    // ActivityEventHandler and differ in the last argument.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 1, 1.0f);
                    linearLayout2.addView(view, layoutParams);
                    
                    linearLayout2.addView(Comparisons.createNavButton(mainActivity, f, cVar, "▶", true));
                    
                    SharedPreferences prefs = mainActivity.getSharedPreferences("nastavitve", 0);
                    boolean possosed = prefs.getBoolean("poteze_sosed", false);
                    // 8 and 0 are View.GONE and View.VISIBLE. This first setting is replaced by
                    // the check below in the same run.
                    linearLayout2.setVisibility(possosed ? 8 : 0);
                    
                    mainActivity.headerLayout = linearLayout2;
                }
                
                View view3 = mainActivity.headerLayout;
                if (view3 != null) {
                    boolean possed2 = mainActivity.getSharedPreferences("nastavitve", 0).getBoolean("poteze_sosed", false);
                    
                    // The bar is shown only when poteze_sosed is off, the PODATKI tab is open, the
                    // first load is done and itemCache holds more entries than skippedCount. For
                    // example, 5 cached with 5 skipped hides it, and 6 with 5 shows it.
                    boolean shouldShow = !possed2 && mainActivity.currentTab == DataMode.PODATKI && !mainActivity.firstLoad && mainActivity.itemCache.size() > mainActivity.skippedCount;
                    
                    view3.setVisibility(shouldShow ? 0 : 8);
                }
                return;
            }
            default: {
                MainActivity mainActivity2 = this.activity;
                
                // Any mode other than 0 creates a WifiVideoUploader for the activity and passes it
                // to J2.A_2.m, along with the value from androidx.lifecycle.S_2.e for the
                // activity.
                J2.A_2.m(androidx.lifecycle.S_2.e(mainActivity2), null, null, new WifiVideoUploader(mainActivity2, null), 3);
                return;
            }
        }
    }
}
