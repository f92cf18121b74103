package y;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import java.io.Closeable;

import kotlin.coroutines.Continuation;
import kotlin.io.CloseableKt;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

import okhttp3.MediaType;
import okhttp3.RequestBody;

// Merged statics: kotlin's ranges and closeFinally, okhttp's String.toRequestBody, and W = Room's
// DBUtil.performSuspending, its block given the V0.a_2 connection.
public final class c_2 {
    private c_2() {
    }

    public static Object W(RoomDatabase db, Continuation continuation, y2.l_2 block, boolean isReadOnly, boolean inTransaction) {
        return DBUtil.performSuspending(db, isReadOnly, inTransaction, connection -> block.c(new V0.a_2(connection)), continuation);
    }

    public static RequestBody B(String content, MediaType contentType) {
        return RequestBody.create(content, contentType);
    }

    public static IntProgression i0(IntProgression progression, int step) {
        return RangesKt.step(progression, step);
    }

    public static IntRange k0(int from, int to) {
        return RangesKt.until(from, to);
    }

    public static void t(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }

    public static float v(float value, float min, float max) {
        return RangesKt.coerceIn(value, min, max);
    }

    public static int w(int value, int min, int max) {
        return RangesKt.coerceIn(value, min, max);
    }
}
