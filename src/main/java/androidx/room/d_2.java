package androidx.room;

import androidx.sqlite.SQLiteStatement;

// EntityInsertAdapter whose bind and insert take the first commit's V0 wrappers.
public abstract class d_2<T> extends EntityInsertAdapter<T> {
    @Override
    protected final void bind(SQLiteStatement statement, T entity) {
        bind(new V0.c_2(statement), entity);
    }

    public abstract void bind(V0.c_2 statement, T entity);

    public final long insertAndReturnId(V0.a_2 connection, T entity) {
        // Returns the new row id, or -1 when no row was inserted.
        return insertAndReturnId(connection.connection, entity);
    }
}
