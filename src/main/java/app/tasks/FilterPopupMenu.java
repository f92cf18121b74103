/*
 * Builds and shows a popup list of options just above the view it is invoked with. Each item is a
 * key/label Pair, and the option whose key equals the map controller's current baseMap is drawn in
 * another colour. Clicks go to a BackgroundClickListener, which receives the popup window, prefs,
 * selectedItems, the callback reference, density and the item list, so the work done on selection
 * lives there. All sizes are written in dp and multiplied by density.
 */
package app.tasks;

import kotlin.jvm.internal.Ref.ObjectRef;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import si.pelravia.mejniki.ui.MainActivity;

public final class FilterPopupMenu implements Function1 {
    public final MainActivity activity;
    public final float density;
    public final List items;
    public final SharedPreferences prefs;
    public final ArrayList selectedItems;
    public final ObjectRef callback;

    public FilterPopupMenu(MainActivity mainActivity, float density, List list, SharedPreferences sharedPreferences, ArrayList arrayList, ObjectRef callback) {
        this.activity = mainActivity;
        this.density = density;
        this.items = list;
        this.prefs = sharedPreferences;
        this.selectedItems = arrayList;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        View anchor = (View) obj;
        MainActivity activity = this.activity;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(1);
        float density = this.density;
        // For example, 6 dp at density 2 gives 12 px of padding on every side. The same value is
        // later used as the gap above the anchor.
        int padding = (int) (6 * density);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        float radius = 14 * density;
        background.setCornerRadius(radius);
        background.setColor(ContextCompat.getColor(activity, 2131034157));
        background.setStroke((int) (1 * density), ContextCompat.getColor(activity, 2131034897));
        layout.setBackground(background);
        int width = (int) (190 * density);
        // The height of -2 is WRAP_CONTENT. The final true makes the popup focusable.
        PopupWindow window = new PopupWindow(layout, width, -2, true);
        window.setElevation(12 * density);
        List items = this.items;
        for (Pair item : (List<Pair>) l2.j_2.J0(items)) {
            String key = (String) item.getFirst();
            String label = (String) item.getSecond();
            TextView option = new TextView(activity);
            option.setText(label);
            option.setTextSize(15.0F);
            option.setGravity(16);
            int horizontal = (int) radius;
            option.setPadding(horizontal, 0, horizontal, 0);
            Context context = option.getContext();
            MapController karta = activity.karta;
            // karta must be initialised before the popup opens; otherwise an
            // UninitializedPropertyAccessException is thrown.
            if (karta == null) {
                Intrinsics.throwUninitializedPropertyAccessException("karta");
                throw null;
            }
            // The active option is highlighted and bold
            option.setTextColor(ContextCompat.getColor(context, Intrinsics.areEqual(key, karta.baseMap) ? 2131034883 : 2131034218));
            MapController currentKarta = activity.karta;
            if (currentKarta == null) {
                Intrinsics.throwUninitializedPropertyAccessException("karta");
                throw null;
            }
            if (Intrinsics.areEqual(key, currentKarta.baseMap)) {
                option.setTypeface(null, 1);
            }
            option.setOnClickListener(new BackgroundClickListener(activity, key, this.prefs, window, this.selectedItems, this.callback, density, items));
            // Each row fills the popup width (-1 is MATCH_PARENT) and is 44 dp tall.
            layout.addView(option, new LinearLayout.LayoutParams(-1, (int) (44 * density)));
        }
        // Measures the layout at exactly the popup width (1073741824 is MeasureSpec.EXACTLY) with
        // an unspecified height. This gives the height needed to place the popup before it is
        // shown.
        layout.measure(View.MeasureSpec.makeMeasureSpec(width, 1073741824), 0);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int left = location[0];
        // Centered above the anchor, kept inside the screen width
        window.showAtLocation(anchor, 0,
                y.c_2.w(anchor.getWidth() / 2 + left - width / 2, (int) (8 * density),
                        activity.getResources().getDisplayMetrics().widthPixels - (int) (198 * density)),
                location[1] - layout.getMeasuredHeight() - padding);
        return Unit.INSTANCE;
    }
}
