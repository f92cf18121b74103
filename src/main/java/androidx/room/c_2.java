package androidx.room;

import androidx.sqlite.SQLiteStatement;

// EntityDeleteOrUpdateAdapter whose bind and handle take the first commit's V0 wrappers.
public abstract class c_2<T> extends EntityDeleteOrUpdateAdapter<T> {
    @Override
    protected final void bind(SQLiteStatement statement, T entity) {
        // Room calls this with its own statement, and subclasses bind through the V0.c_2 wrapper.
        bind(new V0.c_2(statement), entity);
    }

    public abstract void bind(V0.c_2 statement, T entity);

    public final int handle(V0.a_2 connection, T entity) {
        // Returns the number of rows changed, which is 0 when none matched.
        return handle(connection.connection, entity);
    }
}
