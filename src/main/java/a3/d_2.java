package a3;

import androidx.room.util.SQLiteStatementUtil;

// Merged statics: u = Room's getColumnIndexOrThrow, Y = the app's Strings.pick.
public final class d_2 {
    private d_2() {
    }

    public static int u(V0.c_2 stmt, String name) {
        return SQLiteStatementUtil.getColumnIndexOrThrow(stmt.statement, name);
    }

    public static String Y(String sl, String en) {
        return app.util.Strings.pick(sl, en);
    }
}
