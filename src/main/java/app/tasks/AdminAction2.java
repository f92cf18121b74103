/*
 * Holds the arguments for one of two deferred AdminActivity calls and performs that call when b()
 * runs. The constructor that is used sets kind to 0 or 1, and it also fixes the runtime types that
 * data and payload hold, which b() casts back.
 */
package app.tasks;

import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kotlin.Unit;

import org.json.JSONObject;

import si.pelravia.mejniki.ui.AdminActivity;

public final class AdminAction2 implements y2.a_2 {
    public final AdminActivity activity;
    public final int kind;
    public final ArrayList items;
    public final Object data;
    public final LinearLayout layout;
    public final Object payload;

    public AdminAction2(AdminActivity activity, ArrayList items, LinearLayout layout, AdminItem data, TextView gumb) {
        super();
        this.kind = 0;
        this.activity = activity;
        this.items = items;
        this.layout = layout;
        this.data = data;
        this.payload = gumb;
    }

    public AdminAction2(ArrayList items, Uri uri, LinearLayout layout, JSONObject predlog, AdminActivity activity) {
        super();
        this.kind = 1;
        this.items = items;
        this.data = uri;
        this.layout = layout;
        this.payload = predlog;
        this.activity = activity;
    }

    @Override
    public final Object b() {
        switch(kind) {
            case 0:
                {
                    // Kind 0 forwards the stored item and text view and passes null as the last
                    // argument.
                    AdminActivity.updateItem(activity, items, layout, (AdminItem)data, (TextView)payload, null);
                }
                break;
            default:
                {
                    int id = AdminActivity.requestCode;
                    // The uri is removed before renderImages runs, so the redrawn image list no
                    // longer includes it. A uri that is not in the list leaves the list unchanged.
                    items.remove((Uri)data);
                    AdminActivity.renderImages(layout, (JSONObject)payload, items, activity);
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
