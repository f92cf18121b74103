package app.tasks;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import app.gesture.GestureCallbacks;

public final class MapGestureHandler {

    public final GestureDetector gestureDetector;
    public final Context context;
    public final y2.a_2 callbacks;
    public final y2.l_2 listener;
    public final DisplayMetrics displayMetrics;

    public MapGestureHandler(Context ctx, y2.a_2 callbacks, y2.l_2 listener) {
        this.context = ctx;
        this.callbacks = callbacks;
        this.listener = listener;
        this.displayMetrics = ctx.getResources().getDisplayMetrics();

        this.gestureDetector = new GestureDetector(ctx, new GestureCallbacks(this, 1));
    }

    // Ali točka (x, y) na zaslonu zadene vidni HorizontalScrollView v drevesu pogledov
    public static boolean hitTestScrollView(View v, int x, int y) {
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        int width = v.getWidth();
        int height = v.getHeight();
        if (x < loc[0] || x > loc[0] + width || y < loc[1] || y > loc[1] + height) return false;
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof HorizontalScrollView) return true;
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                if (hitTestScrollView(child, x, y)) return true;
            }
        }
        return false;
    }
}
