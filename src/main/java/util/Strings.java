package util;

import androidx.room.util.SQLiteStatementUtil;

// Merged statics: the column lookup of the first commit's Room code.
public final class Strings {
    private Strings() {
    }

    public static int columnIndexOf(V0.c_2 stmt, String name) {
        // Looks the name up in stmt.statement, so stmt must wrap an open statement.
        return SQLiteStatementUtil.getColumnIndex(stmt.statement, name);
    }
}
