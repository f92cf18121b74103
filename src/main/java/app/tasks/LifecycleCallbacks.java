/*
 * Activity lifecycle listener whose only real work is in onActivityPostCreated: it pads each
 * activity's content view by the system bar insets, so the layout is not drawn under the status or
 * navigation bars. The other callbacks only pass their arguments to z2.j_2.e.
 */
package app.tasks;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import java.util.WeakHashMap;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        z2.j_2.e(activity, "a");
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        z2.j_2.e(activity, "a");
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        z2.j_2.e(activity, "a");
    }

    @Override
    public final void onActivityPostCreated(Activity activity, Bundle bundle) {
        z2.j_2.e(activity, "a");
        View content = activity.findViewById(android.R.id.content);
        // An activity without a content view is left as it is.
        if (content == null) {
            return;
        }
        // the content keeps clear of the system bars
        ViewCompat.setOnApplyWindowInsetsListener(content, (view, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            // The insets are returned unconsumed, so child views still receive them.
            return insets;
        });
        // Requesting insets now applies the padding at once, instead of waiting for a later insets
        // pass.
        ViewCompat.requestApplyInsets(content);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        z2.j_2.e(activity, "a");
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        z2.j_2.e(activity, "a");
        z2.j_2.e(outState, "b");
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        z2.j_2.e(activity, "a");
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        z2.j_2.e(activity, "a");
    }
}
