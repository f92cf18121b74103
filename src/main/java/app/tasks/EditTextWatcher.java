/*
 * Either records which edit-screen field the user changed or forwards every text change to a
 * callback. Kinds 0 and 1 treat the target as an EditActivity and add "eid" or "kratek_opis" to
 * its changedKeys; any other kind invokes the target as a Function0.
 */
package app.tasks;

import android.text.Editable;
import android.text.TextWatcher;

import kotlin.jvm.functions.Function0;
import si.pelravia.mejniki.ui.EditActivity;

public final class EditTextWatcher implements TextWatcher {

    /** 0 = polje eid, 1 = polje kratek_opis (oboje v EditActivity), sicer je cilj Function0. */
    public final int kind;

    public final Object target;

    public EditTextWatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    /**
     * Only this callback acts; the before and during callbacks are empty.
     */
    public void afterTextChanged(Editable editable) {
        switch (this.kind) {
            case 0:
                EditActivity editActivity = (EditActivity) this.target;
                // While applyingPending is true the change is not recorded in changedKeys.
                if (editActivity.applyingPending) {
                    return;

                }
                editActivity.changedKeys.add("eid");
                return;

            case 1:
                EditActivity editActivity2 = (EditActivity) this.target;
                if (editActivity2.applyingPending) {
                    return;

                }
                editActivity2.changedKeys.add("kratek_opis");
                return;
                
            default:
                ((Function0) this.target).invoke();
                return;
        }
    }
}
