/*
 * Sets or clears the secure window flag on each activity at creation, start and resume, based on
 * the moderator and super_admin preferences. Because preferences are read again each time, a
 * stored change takes effect the next time an activity comes to the front.
 */
package app.tasks;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import kotlin.Result;

public final class ScreenSecurityCallbacks implements Application.ActivityLifecycleCallbacks {
    public static void applyScreenSecurity(Activity activity) {
        Object result;
        try {
            // Analytics.init runs before prefs is read, and any exception on this path lands in
            // the catch.
            Analytics.init(activity);
            result = Analytics.prefs.getBoolean("moderator", false)
                    || Analytics.prefs.getBoolean("super_admin", false);
        } catch (Throwable t) {
            result = B.p_2.n(t);
        }
        // A Result.Failure value counts as false, so a read error keeps screenshots blocked.
        Boolean isAdmin = (Boolean) (result instanceof Result.Failure ? Boolean.FALSE : result);
        // moderators and super admins may take screenshots, everyone else gets FLAG_SECURE
        if (isAdmin) {
            activity.getWindow().clearFlags(8192);
        } else {
            activity.getWindow().setFlags(8192, 8192);
        }
    }

    @Override public void onActivityCreated(Activity a, Bundle b) {
        applyScreenSecurity(a);
    }
    @Override public void onActivityDestroyed(Activity a) {}
    @Override public void onActivityPaused(Activity a) {}
    @Override public void onActivityResumed(Activity a) {
        applyScreenSecurity(a);
    }
    @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
    @Override public void onActivityStarted(Activity a) {
        applyScreenSecurity(a);
    }
    @Override public void onActivityStopped(Activity a) {}
}
