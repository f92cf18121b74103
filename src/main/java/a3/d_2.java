package a3;

import android.view.View;
import android.view.ViewGroup;

import androidx.room.util.SQLiteStatementUtil;

// Merged statics: r = view binding's findChildViewById (androidx.viewbinding is not served), u = Room's getColumnIndexOrThrow, Y = the app's Strings.pick.
public final class d_2 {
    private d_2() {
    }

    public static View r(View root, int id) {
        // Only the children are searched, so root is not returned even when its own id matches.
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    public static int u(V0.c_2 stmt, String name) {
        // Throws when the statement has no column of that name.
        return SQLiteStatementUtil.getColumnIndexOrThrow(stmt.statement, name);
    }

    public static String Y(String sl, String en) {
        return app.util.Strings.pick(sl, en);
    }
}
