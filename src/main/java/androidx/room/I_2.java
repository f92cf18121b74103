package androidx.room;

import androidx.sqlite.SQLiteConnection;

// RoomOpenDelegate whose callbacks take the first commit's V0.a_2 connection.
public abstract class I_2 extends RoomOpenDelegate {
    /**
     * identityHash must match the hash stored in the database, or Room refuses to open it.
     */
    public I_2(int version, String identityHash, String legacyIdentityHash) {
        super(version, identityHash, legacyIdentityHash);
    }

    public abstract void createAllTables(V0.a_2 connection);

    public abstract void dropAllTables(V0.a_2 connection);

    public abstract void onCreate(V0.a_2 connection);

    public abstract void onOpen(V0.a_2 connection);

    public abstract void onPreMigrate(V0.a_2 connection);

    public abstract void onPostMigrate(V0.a_2 connection);

    public abstract H_2 onValidateSchema(V0.a_2 connection);

    @Override
    public final void createAllTables(SQLiteConnection connection) {
        // Each callback wraps the connection again; the wrapper holds only the connection, so any
        // two wrappers of it act the same.
        createAllTables(new V0.a_2(connection));
    }

    @Override
    public final void dropAllTables(SQLiteConnection connection) {
        dropAllTables(new V0.a_2(connection));
    }

    @Override
    public final void onCreate(SQLiteConnection connection) {
        onCreate(new V0.a_2(connection));
    }

    @Override
    public final void onOpen(SQLiteConnection connection) {
        onOpen(new V0.a_2(connection));
    }

    @Override
    public final void onPreMigrate(SQLiteConnection connection) {
        onPreMigrate(new V0.a_2(connection));
    }

    @Override
    public final void onPostMigrate(SQLiteConnection connection) {
        onPostMigrate(new V0.a_2(connection));
    }

    @Override
    public final ValidationResult onValidateSchema(SQLiteConnection connection) {
        H_2 result = onValidateSchema(new V0.a_2(connection));
        // The arguments swap here because H_2 takes the message first and ValidationResult takes
        // isValid first.
        return new ValidationResult(result.isValid, result.expectedFoundMsg);
    }
}
