package a3;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.io.ByteStreamsKt;

// Merged statics: H = listOf(x), i = compareValues, n = InputStream.copyTo.
public final class l_2 {
    private l_2() {
    }

    public static <T> List<T> H(T element) {
        return CollectionsKt.listOf(element);
    }

    public static int i(Comparable first, Comparable second) {
        // A null sorts before any non-null value.
        return ComparisonsKt.compareValues(first, second);
    }

    public static long n(InputStream in, OutputStream out, int bufferSize) throws IOException {
        // Copies until in ends and returns the number of bytes copied. Neither stream is closed.
        return ByteStreamsKt.copyTo(in, out, bufferSize);
    }
}
