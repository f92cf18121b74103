package util;

import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

// Merged statics of the first commit's Room code: SQL execution and the schema rows Room reads while validating.
public final class Comparisons {
    private Comparisons() {
    }

    public static void execSql(V0.a_2 connection, String sql) {
        SQLite.execSQL(connection.connection, sql);
    }

    // One row of PRAGMA foreign_key_list: L id, M seq, N from column, O to column.
    public static final class ForeignKeyField {
        public final int L;
        public final int M;
        public final String N;
        public final String O;

        public ForeignKeyField(int id, int seq, String from, String to) {
            L = id;
            M = seq;
            N = from;
            O = to;
        }
    }

    public static List<ForeignKeyField> readForeignKeyFieldMappings(V0.c_2 stmt) {
        int id = SQLiteStatementUtil.getColumnIndex(stmt.statement, "id");
        int seq = SQLiteStatementUtil.getColumnIndex(stmt.statement, "seq");
        int from = SQLiteStatementUtil.getColumnIndex(stmt.statement, "from");
        int to = SQLiteStatementUtil.getColumnIndex(stmt.statement, "to");
        List<ForeignKeyField> fields = new ArrayList<>();
        while (stmt.X()) {
            fields.add(new ForeignKeyField((int) stmt.getLong(id), (int) stmt.getLong(seq), stmt.o(from), stmt.o(to)));
        }
        return fields;
    }

    public static TableInfo.Index readIndex(V0.a_2 connection, String name, boolean unique) {
        try (V0.c_2 stmt = connection.g0("PRAGMA index_xinfo(`" + name + "`)")) {
            int seqno = SQLiteStatementUtil.getColumnIndex(stmt.statement, "seqno");
            int cid = SQLiteStatementUtil.getColumnIndex(stmt.statement, "cid");
            int column = SQLiteStatementUtil.getColumnIndex(stmt.statement, "name");
            int desc = SQLiteStatementUtil.getColumnIndex(stmt.statement, "desc");
            if (seqno == -1 || cid == -1 || column == -1 || desc == -1) {
                return null;
            }
            TreeMap<Integer, String> columns = new TreeMap<>();
            TreeMap<Integer, String> orders = new TreeMap<>();
            while (stmt.X()) {
                // Columns of the table only, not the rowid
                if ((int) stmt.getLong(cid) < 0) {
                    continue;
                }
                int position = (int) stmt.getLong(seqno);
                columns.put(position, stmt.o(column));
                orders.put(position, stmt.getLong(desc) > 0 ? "DESC" : "ASC");
            }
            return new TableInfo.Index(name, unique, new ArrayList<>(columns.values()), new ArrayList<>(orders.values()));
        }
    }
}
