package si.pelravia.mejniki.data.db;

import H2.k_2;

import android.content.Context;

import androidx.room.A_2;
import androidx.room.RoomDatabase;

import z2.e_2;

public abstract class AppDatabase extends RoomDatabase {
    public static final Companion Companion = new Companion(null);
    private static volatile AppDatabase INSTANCE;
    private static final Q0.a_2 MIGRACIJA_1_2 = new Q0.a_2(1, 2) {
        @Override
        public void migrate(W0.a_2 db) {
            db.s("ALTER TABLE pending_edit ADD COLUMN sektorId INTEGER");
            db.s("ALTER TABLE pending_edit ADD COLUMN photoPaths TEXT");
        }
    };
    private static final Q0.a_2 MIGRACIJA_2_3 = new Q0.a_2(2, 3) {
        @Override
        public void migrate(W0.a_2 db) {
            db.s("ALTER TABLE pending_edit ADD COLUMN naslovnaPath TEXT");
        }
    };
    private static final Q0.a_2 MIGRACIJA_3_4 = new Q0.a_2(3, 4) {
        @Override
        public void migrate(W0.a_2 db) {
            db.s("ALTER TABLE pending_edit ADD COLUMN lokacijaLat REAL");
            db.s("ALTER TABLE pending_edit ADD COLUMN lokacijaLon REAL");
            db.s("ALTER TABLE pending_edit ADD COLUMN lokacijaNatancnost REAL");
            db.s("ALTER TABLE pending_edit ADD COLUMN lokacijaSektor TEXT");
            db.s("ALTER TABLE pending_edit ADD COLUMN lokacijaMejnik TEXT");
        }
    };
    private static final Q0.a_2 MIGRACIJA_4_5 = new Q0.a_2(4, 5) {
        @Override
        public void migrate(W0.a_2 db) {
            db.s("ALTER TABLE pending_edit ADD COLUMN videoPath TEXT");
        }
    };

    public abstract PendingEditDao pendingEditDao();

    public static final class Companion {
        private Companion() {}

        public Companion(e_2 marker) {
            this();
        }

        // Double-checked locking so that only one database instance is ever built.
        public final AppDatabase get(Context ctx) {
            AppDatabase appDatabase = AppDatabase.INSTANCE;
            if (appDatabase == null) {
                synchronized (this) {
                    appDatabase = AppDatabase.INSTANCE;
                    if (appDatabase == null) {
                        Context applicationContext = ctx.getApplicationContext();
                        // Name check carried over from Room's database builder.
                        if (k_2.M0("mejniki.db")) {
                            throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
                        }
                        A_2 builder = new A_2(applicationContext);
                        builder.a(AppDatabase.MIGRACIJA_1_2, AppDatabase.MIGRACIJA_2_3, AppDatabase.MIGRACIJA_3_4, AppDatabase.MIGRACIJA_4_5);
                        RoomDatabase roomDatabase = builder.b();
                        AppDatabase.INSTANCE = (AppDatabase) roomDatabase;
                        appDatabase = (AppDatabase) roomDatabase;
                    }
                }
            }
            return appDatabase;
        }
    }
}
