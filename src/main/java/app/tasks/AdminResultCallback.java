package app.tasks;

import java.util.List;

import si.pelravia.mejniki.ui.AdminActivity;

public final class AdminResultCallback implements c.b_2 {
    public AdminResultCallback(AdminActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    public final int index;
    public final AdminActivity activity;

    @Override public final void b(Object it) {
        switch (this.index) {
            case 0: {
                List list = (List) it;
                y2.l_2 other = this.activity.pickFilesCallback;
                if (other != null) other.c(list);
                this.activity.pickFilesCallback = null;
                break;
            }
            default: {
                boolean taken = (Boolean) it;
                y2.l_2 photoCallback = activity.takePhotoCallback;
                if (photoCallback != null) photoCallback.c(taken ? activity.photoUri : null);
                activity.takePhotoCallback = null;
                break;
            }
        }
    }
}
