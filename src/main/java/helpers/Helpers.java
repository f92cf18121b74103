package helpers;

import java.io.Closeable;

import kotlin.io.CloseableKt;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

import okhttp3.MediaType;
import okhttp3.RequestBody;

// Merged statics of FortApi: kotlin's closeFinally and until, okhttp's String.toRequestBody.
public final class Helpers {
    private Helpers() {
    }

    /**
     * With a null cause, an exception from close propagates. Otherwise it is added to cause as
     * suppressed.
     */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }

    /**
     * Half-open: until(0, 3) is 0, 1, 2, and a to that is not above from gives an empty range.
     */
    public static IntRange until(int from, int to) {
        return RangesKt.until(from, to);
    }

    public static RequestBody toRequestBody(String content, MediaType contentType) {
        return RequestBody.create(content, contentType);
    }
}
