package app.tasks;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import java.util.WeakHashMap;

import app.insets.InsetsListener;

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
        if (content == null) {
            return;
        }
        InsetsListener listener = new InsetsListener(11);
        WeakHashMap map = app.view.traversal.O_2.a;
        app.view.traversal.D_2.u(content, listener);
        app.view.traversal.B_2.c(content);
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
