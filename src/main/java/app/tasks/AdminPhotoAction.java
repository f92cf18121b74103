package app.tasks;

import android.widget.LinearLayout;

import java.util.ArrayList;

import org.json.JSONObject;

import si.pelravia.mejniki.ui.AdminActivity;
import kotlin.Unit;
import functions.Task;

public final class AdminPhotoAction implements Task {
    public final int mode;
    public final AdminActivity activity;
    public final ArrayList list;
    public final LinearLayout layout;
    public final JSONObject object;

    public AdminPhotoAction(AdminActivity adminActivity, ArrayList arrayList, LinearLayout linearLayout, JSONObject jSONObject, int i) {
        this.mode = i;
        this.activity = adminActivity;
        this.list = arrayList;
        this.layout = linearLayout;
        this.object = jSONObject;
    }

    @Override
    public final Object call() {
        Unit unit = Unit.INSTANCE;
        int i = this.mode;
        ArrayList arrayList = this.list;
        JSONObject jSONObject = this.object;
        LinearLayout linearLayout = this.layout;
        AdminActivity adminActivity = this.activity;
        // Only the value 0 selects capture; every other mode, including negative ones, falls to
        // the picker.
        switch (i) {
            case 0:
                int i2 = AdminActivity.MARKER;
                adminActivity.captureImage(new ActivityCallback(arrayList, linearLayout, jSONObject, adminActivity, 1));
                return unit;
            default:
                int i3 = AdminActivity.MARKER;
                // the picked image is delivered to this callback
                adminActivity.setFilePickCallback(new ActivityCallback(arrayList, linearLayout, jSONObject, adminActivity, 1));
                // The callback is registered first so it is already set when the picker returns
                // its result.
                adminActivity.getPickFileLauncher().launch("image/*");
                return unit;
        }
    }
}
