/*
 * Fills a given LinearLayout with two text views for one JSON item. The first is a small muted
 * header of creation time, type and an optional user name, joined by middle dots. The second is
 * the description in larger text, followed by a marker when the photo array is non-null and has at
 * least one entry.
 */
package app.tasks;

import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import si.pelravia.mejniki.ui.AdminActivity;

public final class PostCardRenderer implements Function1 {
    public final AdminActivity activity;
    public final JSONObject item;
    public final JSONArray photos;

    public PostCardRenderer(AdminActivity adminActivity, JSONObject jsonObject, JSONArray jsonArray) {
        this.activity = adminActivity;
        this.item = jsonObject;
        this.photos = jsonArray;
    }

    @Override
    public final Object invoke(Object obj) {
        LinearLayout linearLayout = (LinearLayout) obj;
        JSONObject jsonObject = item;
        AdminActivity adminActivity = activity;
        String created = AdminActivity.text(jsonObject, "ustvarjeno");
        // ISO timestamp shown as "yyyy-MM-dd HH:mm:ss"
        String timestamp = StringsKt.take(H2.t_2.y0(created, 'T', ' '), 19);
        String type = AdminActivity.text(jsonObject, "tip");
        String userName = AdminActivity.text(jsonObject, "user_ime");
        if (StringsKt.isBlank(userName)) {
            userName = null;
        }
        // A blank user name leaves out both the dot and the name, so the header ends with the
        // type.
        String userSuffix = userName != null ? " \u00b7 ".concat(userName) : "";
        linearLayout.addView(AdminActivity.createText(adminActivity, timestamp + " \u00b7 " + type + userSuffix, 11.0F,
                ContextCompat.getColor(adminActivity, 2131034219), true, false, 16));
        String description = AdminActivity.text(jsonObject, "opis");
        JSONArray jsonArray = photos;
        linearLayout.addView(AdminActivity.createText(adminActivity,
                description + ((jsonArray != null ? jsonArray.length() : 0) > 0 ? "  ▸" : ""),
                13.0F, 0, false, false, 28));
        return Unit.INSTANCE;
    }
}
