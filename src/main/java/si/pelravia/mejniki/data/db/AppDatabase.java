/*
 * Opens one shared Room database file, mejniki.db, and lets it upgrade its pending_edit table step
 * by step through four migrations. Callers use the static get, which forwards to Companion.get.
 * That method builds the database once under a lock and caches it in the volatile INSTANCE, so
 * every later call gets the same object.
 */
package si.pelravia.mejniki.data.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class AppDatabase extends RoomDatabase {
    public static final Companion Companion = new Companion(null);
    /**
     * Volatile so that a thread seeing a non-null value on the unlocked first read in
     * Companion.get also sees a fully built database.
     */
    private static volatile AppDatabase INSTANCE;
    /**
     * Each migration only appends nullable columns with ALTER TABLE ADD COLUMN, so existing rows
     * keep their data and read NULL in the new columns. For example, a file at version 2 is
     * brought forward by running 2 to 3, 3 to 4 and 4 to 5 in turn.
     */
    private static final Migration MIGRACIJA_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            db.execSQL("ALTER TABLE pending_edit ADD COLUMN sektorId INTEGER");
            db.execSQL("ALTER TABLE pending_edit ADD COLUMN photoPaths TEXT");
        }
    };
    private static final Migration MIGRACIJA_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            db.execSQL("ALTER TABLE pending_edit ADD COLUMN naslovnaPath TEXT");
        }
    };
    private static final Migration MIGRACIJA_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            db.execSQL("ALTER TABLE pending_edit ADD COLUMN lokacijaLat REAL");
            db.execSQL("ALTER TABLE pending_edit ADD COLUMN lokacijaLon REAL");
            db.execSQL("ALTER TABLE pending_edit ADD COLUMN lokacijaNatancnost REAL");
            db.execSQL("ALTER TABLE pending_edit ADD COLUMN lokacijaSektor TEXT");
            db.execSQL("ALTER TABLE pending_edit ADD COLUMN lokacijaMejnik TEXT");
        }
    };
    private static final Migration MIGRACIJA_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            db.execSQL("ALTER TABLE pending_edit ADD COLUMN videoPath TEXT");
        }
    };

    public abstract PendingEditDao pendingEditDao();

    public static AppDatabase get(Context ctx) {
        return Companion.get(ctx);
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        // Double-checked locking so that only one database instance is ever built.
        public final AppDatabase get(Context ctx) {
            AppDatabase appDatabase = AppDatabase.INSTANCE;
            if (appDatabase == null) {
                // Locks on the single Companion object held in the static field, so all callers
                // share one lock.
                synchronized (this) {
                    // Read again under the lock because another thread may have built the database
                    // while this one waited, and building twice would open a second instance.
                    appDatabase = AppDatabase.INSTANCE;
                    if (appDatabase == null) {
                        // The application context is used so the long-lived singleton does not
                        // keep a shorter-lived context, such as an Activity, alive.
                        Context applicationContext = ctx.getApplicationContext();
                        RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(applicationContext, AppDatabase.class, "mejniki.db");
                        builder.addMigrations(AppDatabase.MIGRACIJA_1_2, AppDatabase.MIGRACIJA_2_3, AppDatabase.MIGRACIJA_3_4, AppDatabase.MIGRACIJA_4_5);
                        RoomDatabase roomDatabase = builder.build();
                        AppDatabase.INSTANCE = (AppDatabase) roomDatabase;
                        appDatabase = (AppDatabase) roomDatabase;
                    }
                }
            }
            return appDatabase;
        }
    }
}
