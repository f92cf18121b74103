/*
 * IOException subtype whose message comes either straight from a string or is composed from a
 * file, an optional second file and an optional reason.
 */
package app.fort.api;

import java.io.File;
import java.io.IOException;
import kotlin.jvm.internal.Intrinsics;

public class FileException extends IOException {
    public FileException(File file, File file2, String str) {
        super(message(file, file2, str));
    }

    public FileException(String str) {
        super(str);
    }

    // Builds "file -> file2: str" before the superclass constructor runs
    private static String message(File file, File file2, String str) {
   // A null file throws before any text is built. A null file2 or str just leaves its part out, so
   // file "a" with str "gone" gives "a: gone".
   Intrinsics.checkNotNullParameter(file, "file");
   StringBuilder sb = new StringBuilder(file.toString());
   if (file2 != null) {
      sb.append(" -> " + file2);
   }
   if (str!= null) {
      sb.append(": ".concat(str));
   }
   String string = sb.toString();
   Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
   return string;
    }
}
