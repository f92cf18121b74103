package v2;

import java.io.File;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

// kotlin.io.FilesKt: h = deleteRecursively, i = extension, k = readText, m = writeText (UTF-8).
public final class i {
    private i() {
    }

    public static boolean h(File file) {
        return FilesKt.deleteRecursively(file);
    }

    public static String i(File file) {
        return FilesKt.getExtension(file);
    }

    public static String k(File file) {
        return FilesKt.readText(file, Charsets.UTF_8);
    }

    public static void m(File file, String text) {
        FilesKt.writeText(file, text, Charsets.UTF_8);
    }
}
