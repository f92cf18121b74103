/*
 * Forwards a group form submission to AdminActivity.submitGroup. The fields, the JSON group
 * object, the shared ObjectRef, the track list and the position are captured at construction and
 * passed through unchanged. The mode only decides the trailing boolean flag. Whatever submitGroup
 * returns becomes the Task's result.
 */
package app.tasks;

import android.widget.CheckBox;
import android.widget.EditText;

import java.util.ArrayList;

import org.json.JSONObject;

import si.pelravia.mejniki.ui.AdminActivity;
import functions.Task;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class AdminSaveAction2 implements Task {
    public final int mode;
    public final EditText nazivField;
    public final AdminActivity activity;
    public final EditText kodaField;
    public final EditText kratekOpisField;
    public final CheckBox reLogoField;
    public final JSONObject group;
    /**
     * A Kotlin Ref.ObjectRef is a mutable holder. Passing it on lets submitGroup and the code that
     * created it share the same element rather than a copy of its value.
     */
    public final ObjectRef result;
    public final ArrayList trackDataList;
    /**
     * Kept boxed so a caller can pass null; it is forwarded to submitGroup exactly as received.
     */
    public final Integer position;

    public AdminSaveAction2(EditText editText, AdminActivity adminActivity, EditText editText2, EditText editText3, CheckBox checkBox, JSONObject jSONObject, ObjectRef dialogRef, ArrayList arrayList, Integer num, int i) {
        this.mode = i;
        this.nazivField = editText;
        this.activity = adminActivity;
        this.kodaField = editText2;
        this.kratekOpisField = editText3;
        this.reLogoField = checkBox;
        this.group = jSONObject;
        this.result = dialogRef;
        this.trackDataList = arrayList;
        this.position = num;
    }

    @Override
    public final Object call() {
        // Both branches pass identical arguments. They differ only in the last boolean: false for
        // mode 0 and true for any other mode, including negative values.
        switch (this.mode) {
            case 0:
                EditText nazivField = this.nazivField;
                AdminActivity adminActivity = this.activity;
                EditText kodaField = this.kodaField;
                EditText kratekOpisField = this.kratekOpisField;
                CheckBox reLogoField = this.reLogoField;
                JSONObject objToEdit = this.group;
                ObjectRef context = this.result;
                ArrayList trackDataList = this.trackDataList;
                Integer position = this.position;
                // The fields are copied into locals only to be passed on; nothing is changed
                // before the call.
                return AdminActivity.submitGroup(nazivField, adminActivity, kodaField, kratekOpisField, reLogoField, objToEdit, context, trackDataList, position, false);
            default:
                EditText nazivField2 = this.nazivField;
                AdminActivity adminActivity2 = this.activity;
                EditText kodaField2 = this.kodaField;
                EditText kratekOpisField2 = this.kratekOpisField;
                CheckBox reLogoField2 = this.reLogoField;
                JSONObject objToDelete = this.group;
                ObjectRef context2 = this.result;
                ArrayList trackDataList2 = this.trackDataList;
                Integer position2 = this.position;
                return AdminActivity.submitGroup(nazivField2, adminActivity2, kodaField2, kratekOpisField2, reLogoField2, objToDelete, context2, trackDataList2, position2, true);
        }
    }
}
