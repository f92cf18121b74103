package V0;

import androidx.sqlite.SQLiteStatement;

// androidx.sqlite.SQLiteStatement under the short names the first commit's Room code calls.
public final class c_2 implements AutoCloseable {
    public final SQLiteStatement statement;

    public c_2(SQLiteStatement statement) {
        this.statement = statement;
    }

    public boolean X() {
        // True while a row is available; false once the statement has run to the end.
        return statement.step();
    }

    public String o(int index) {
        // Column indexes for reading start at 0, while bind indexes start at 1.
        return statement.getText(index);
    }

    public boolean U(int index) {
        // Check this before getLong or getDouble, which read a null column as 0.
        return statement.isNull(index);
    }

    public long getLong(int index) {
        return statement.getLong(index);
    }

    public double getDouble(int index) {
        return statement.getDouble(index);
    }

    public void g(int index, long value) {
        // Bind indexes start at 1.
        statement.bindLong(index, value);
    }

    public void P(int index, String value) {
        statement.bindText(index, value);
    }

    public void d(int index) {
        statement.bindNull(index);
    }

    public void e(int index, double value) {
        statement.bindDouble(index, value);
    }

    public void reset() {
        // Rewinds the statement so it can step again; bound values stay as they were.
        statement.reset();
    }

    @Override
    public void close() {
        statement.close();
    }
}
