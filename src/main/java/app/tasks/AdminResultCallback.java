/*
 * Routes activity results back to callbacks held on AdminActivity: index 0 takes a list result and
 * passes each element to the file-pick callback, while any other index takes a Boolean photo
 * result. Both branches clear the stored callback afterwards, so it fires for one launch at most.
 */
package app.tasks;

import androidx.activity.result.ActivityResultCallback;
import java.util.List;

import si.pelravia.mejniki.ui.AdminActivity;

public final class AdminResultCallback implements ActivityResultCallback<Object> {
    public AdminResultCallback(AdminActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    public final int index;
    public final AdminActivity activity;

    @Override public final void onActivityResult(Object it) {
        switch (this.index) {
            case 0: {
                List list = (List) it;
                kotlin.jvm.functions.Function1 other = this.activity.getFilePickCallback();
                if (other != null) for (Object uri : list) other.invoke(uri);
                this.activity.setFilePickCallback(null);
                break;
            }
            default: {
                boolean taken = (Boolean) it;
                kotlin.jvm.functions.Function1 photoCallback = activity.getPhotoCallback();
                // The photo URI is delivered only when the result is true; a false result still
                // clears the callback.
                if (photoCallback != null && taken) photoCallback.invoke(activity.getPhotoUri());
                activity.setPhotoCallback(null);
                break;
            }
        }
    }
}
