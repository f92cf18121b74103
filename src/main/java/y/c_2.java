package y;

import android.content.Context;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import java.io.Closeable;

import kotlin.coroutines.Continuation;
import kotlin.io.CloseableKt;
import kotlin.ranges.RangesKt;

import okhttp3.MediaType;
import okhttp3.RequestBody;

// Merged statics: the offline store (Y, n0), kotlin's ranges and closeFinally, okhttp's String.toRequestBody, and W = Room's
// DBUtil.performSuspending, its block given the V0.a_2 connection.
public final class c_2 {
    private c_2() {
    }

    public static Object W(RoomDatabase db, Continuation continuation, y2.l_2 block, boolean isReadOnly, boolean inTransaction) {
        // Each call wraps Room's connection in a new V0.a_2 before block sees it. isReadOnly and
        // inTransaction are passed on in Room's own order.
        return DBUtil.performSuspending(db, isReadOnly, inTransaction, connection -> block.c(new V0.a_2(connection)), continuation);
    }

    // The offline store: Y reads filesDir/offline/<path> (null when missing), n0 writes it.
    public static byte[] Y(Context context, String path) {
        return app.storage.OfflineStore.readFile(context, path);
    }

    public static void n0(Context context, String path, byte[] bytes) {
        app.storage.OfflineStore.writeFile(context, path, bytes);
    }

    public static RequestBody B(String content, MediaType contentType) {
        return RequestBody.create(content, contentType);
    }

    public static E2.a_2 i0(E2.a_2 progression, int step) {
        // Keeps both ends and takes the size from step and the sign from the old step: an old step
        // of -1 with step 3 gives -3.
        return new E2.a_2(progression.L, progression.M, progression.N > 0 ? step : -step);
    }

    public static E2.c_2 k0(int from, int to) {
        // The end is exclusive: (0, 5) gives 0..4, and to equal to from gives an empty range.
        return new E2.c_2(from, to - 1, 1);
    }

    public static void t(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }

    public static float v(float value, float min, float max) {
        // coerceIn throws IllegalArgumentException when min is greater than max.
        return RangesKt.coerceIn(value, min, max);
    }

    public static int w(int value, int min, int max) {
        return RangesKt.coerceIn(value, min, max);
    }
}
