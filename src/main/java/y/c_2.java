package y;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import kotlin.coroutines.Continuation;

// Merged statics: W = Room's DBUtil.performSuspending, its block given the V0.a_2 connection.
public final class c_2 {
    private c_2() {
    }

    public static Object W(RoomDatabase db, Continuation continuation, y2.l_2 block, boolean isReadOnly, boolean inTransaction) {
        return DBUtil.performSuspending(db, isReadOnly, inTransaction, connection -> block.c(new V0.a_2(connection)), continuation);
    }
}
