/*
 * Detects horizontal flings and reports each qualifying one to the listener as a boolean for its
 * direction. Touch events count only when they are passed to gestureDetector. A fling qualifies
 * when it is long enough, mostly horizontal and fast enough, with all three limits scaled by
 * screen density. It must also not start inside a visible HorizontalScrollView within the view
 * that callbacks returns.
 */
package app.tasks;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import android.view.MotionEvent;

public final class MapGestureHandler {

    public final GestureDetector gestureDetector;
    public final Context context;
    public final y2.a_2 callbacks;
    public final y2.l_2 listener;
    /**
     * Read once in the constructor, so a density change afterwards is not seen.
     */
    public final DisplayMetrics displayMetrics;

    public MapGestureHandler(Context ctx, y2.a_2 callbacks, y2.l_2 listener) {
        this.context = ctx;
        this.callbacks = callbacks;
        this.listener = listener;
        this.displayMetrics = ctx.getResources().getDisplayMetrics();

        this.gestureDetector = new GestureDetector(ctx, new SwipeListener());
    }

    // Ali točka (x, y) na zaslonu zadene vidni HorizontalScrollView v drevesu pogledov
    public static boolean hitTestScrollView(View v, int x, int y) {
        // Bounds are in screen coordinates and include all four edges, matching the raw
        // coordinates of the starting event.
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        int width = v.getWidth();
        int height = v.getHeight();
        if (x < loc[0] || x > loc[0] + width || y < loc[1] || y > loc[1] + height) return false;
        // The bounds test comes first; an invisible group is rejected before its children are
        // searched, so a hidden subtree never counts.
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof HorizontalScrollView) return true;
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            // Depth-first over the children in index order, stopping at the first hit.
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                if (hitTestScrollView(child, x, y)) return true;
            }
        }
        return false;
    }

    // Horizontal swipes over the view that callbacks returns (null: swipes are off) move to the next (left)
    // or the previous (right) point; swipes that start on a horizontally scrolling view belong to that view.
    private final class SwipeListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // GestureDetector.onTouchEvent returns this value for the down event, and true claims
            // the gesture so the following moves and the fling are delivered.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The first event can be null when the detector did not see the down event of this
            // gesture.
            if (e1 == null) {
                return false;
            }
            float dx = e2.getX() - e1.getX();
            float dy = e2.getY() - e1.getY();
            float density = displayMetrics.density;
            // At density 2 a fling needs |dx| of at least 160 px, |dx| of at least twice |dy|, and
            // |velocityX| of at least 400 px/s; dx 200 with dy 120 fails because 200 is less than
            // 240.
            if (Math.abs(dx) < 80 * density || Math.abs(dx) < 2 * Math.abs(dy) || Math.abs(velocityX) < 200 * density) {
                return false;
            }
            View view = (View) callbacks.b();
            // Raw screen coordinates of the starting point are used because hitTestScrollView
            // compares against getLocationOnScreen.
            if (view == null || hitTestScrollView(view, (int) e1.getRawX(), (int) e1.getRawY())) {
                return false;
            }
            // A leftward fling (dx below 0) sends true and a rightward one sends false.
            listener.c(Boolean.valueOf(dx < 0));
            return true;
        }
    }
}
