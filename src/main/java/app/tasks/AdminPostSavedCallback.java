/*
 * Runs once an admin post has been saved. It shows a short toast whose text depends on whether the
 * post was published or kept as a draft, then switches the admin screen to the "objave" tab.
 */
package app.tasks;

import android.widget.Toast;

import si.pelravia.mejniki.ui.AdminActivity;

public final class AdminPostSavedCallback implements y2.l_2 {

    public final AdminActivity activity;
    public final boolean published;

    public AdminPostSavedCallback(AdminActivity adminActivity, boolean published) {
        this.activity = adminActivity;
        this.published = published;
    }

    @Override
    public final Object c(Object obj) {
        kotlin.Unit unit = (kotlin.Unit) obj;
        int defaultMode = AdminActivity.DEFAULT_MODE;
        z2.j_2.e(unit, "it");
        Toast.makeText(this.activity, a3.d_2.Y(this.published ? "Objava shranjena" : "Osnutek shranjen", this.published ? "Post saved" : "Draft saved"), Toast.LENGTH_SHORT).show();
        this.activity.openTab("objave");
        return k2.k_2.a;
    }
}
