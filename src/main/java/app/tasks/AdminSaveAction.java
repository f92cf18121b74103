package app.tasks;

import android.widget.EditText;

import si.pelravia.mejniki.ui.AdminActivity;

/** Saves the admin editor's text box: modes 0 and 1 pass the values 1 and 2, any other mode passes
 no value and sets the flag. */
public final class AdminSaveAction implements y2.a_2 {

    public final int mode;
    public final EditText box;
    public final AdminActivity activity;

    /**
     * The constructor takes the text box first and the mode last, which is not the order the
     * fields are declared in.
     */
    public AdminSaveAction(EditText editText, AdminActivity adminActivity, int mode) {
        this.mode = mode;
        this.box = editText;
        this.activity = adminActivity;
    }

    @Override
    public final Object b() {
        EditText box = this.box;
        AdminActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                AdminActivity.savePost(box, activity, 1, false);
                return k2.k_2.a;
            case 1:
                AdminActivity.savePost(box, activity, 2, false);
                return k2.k_2.a;
            default:
                // Every mode other than 0 and 1 lands here, including negative modes, and saves
                // with a null value.
                AdminActivity.savePost(box, activity, null, true);
                return k2.k_2.a;
        }
    }
}
