package V0;

import androidx.sqlite.SQLiteConnection;

// androidx.sqlite.SQLiteConnection under the short names the first commit's Room code calls.
public final class a_2 {
    public final SQLiteConnection connection;

    public a_2(SQLiteConnection connection) {
        this.connection = connection;
    }

    public c_2 g0(String sql) {
        // The statement holds database resources until it is closed, and c_2 can be closed with
        // try-with-resources.
        return new c_2(connection.prepare(sql));
    }
}
