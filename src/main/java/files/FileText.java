package files;

import java.io.File;
import java.util.List;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

// kotlin.io.FilesKt: readLines(f) is readLines(f, UTF_8), the default charset written out.
public final class FileText {
    private FileText() {
    }

    public static List<String> readLines(File file) {
        return FilesKt.readLines(file, Charsets.UTF_8);
    }
}
