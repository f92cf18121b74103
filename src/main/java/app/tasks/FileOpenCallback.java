/*
 * Callback that opens a local file in another app through a FileProvider content URI. It opens the
 * file either as a PDF or by the MIME type guessed from its extension. The constructor used fixes
 * the mode, and each call to invoke starts a VIEW intent that grants read access to the URI. Any
 * failure, such as no matching app or a file the provider cannot map, is caught and reported with
 * a long toast instead of being thrown. The argument passed to invoke is never read.
 */
package app.tasks;

import android.content.Context;
import android.content.Intent;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.util.Strings;

import java.io.File;
import java.util.Locale;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function1;

import si.pelravia.mejniki.ui.AdminActivity;

/**
 * Fields are final and set once per instance, so one instance always opens the same file in the
 * same mode.
 */
public final class FileOpenCallback implements Function1 {
    // 0 opens the file as a PDF, 1 opens it by the MIME type of its extension
    public final int mode;
    public final File file;
    public final AdminActivity activity;

    /**
     * Same parameters as the other constructor in the opposite order; this order selects mode 1,
     * opening by extension.
     */
    public FileOpenCallback(File file, AdminActivity activity) {
        this.mode = 1;
        this.file = file;
        this.activity = activity;
    }

    /**
     * Activity-first order selects mode 0, opening as a PDF.
     */
    public FileOpenCallback(AdminActivity activity, File file) {
        this.mode = 0;
        this.activity = activity;
        this.file = file;
    }

    @Override
    public final Object invoke(Object it) {
        File file = this.file;
        Unit unit = Unit.INSTANCE;
        Context context = this.activity;
        switch (this.mode) {
            case 0:
                int i = AdminActivity.initToken;
                Object pdfResult;
                try {
                    // The authority is the package name plus ".fileprovider", and flag 1 is
                    // FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app read the
                    // content URI.
                    context.startActivity(new Intent("android.intent.action.VIEW")
                            .setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file), "application/pdf")
                            .addFlags(1));
                    pdfResult = unit;
                } catch (Throwable th) {
                    pdfResult = ResultKt.createFailure(th);
                }
                if (pdfResult instanceof Result.Failure) {
                    Toast.makeText(context, Strings.pick("Ni aplikacije za PDF.", "No PDF viewer installed."), Toast.LENGTH_LONG).show();
                }
                return unit;
            default:
                int j = AdminActivity.initToken;
                MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                String extension = FilesKt.getExtension(file);
                Locale ROOT = Locale.ROOT;
                // Lower-casing with Locale.ROOT keeps the lookup independent of the device locale,
                // so "REPORT.PDF" looks up "pdf".
                String lowerCase = extension.toLowerCase(ROOT);
                String mimeTypeFromExtension = mimeTypeMap.getMimeTypeFromExtension(lowerCase);
                // An extension unknown to the map, or an empty one as for a file named "notes",
                // falls back to the wildcard type so any viewer may be offered.
                if (mimeTypeFromExtension == null) {
                    mimeTypeFromExtension = "*/*";
                }
                Object fileResult;
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW")
                            .setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file), mimeTypeFromExtension)
                            .addFlags(1));
                    fileResult = unit;
                } catch (Throwable th) {
                    fileResult = ResultKt.createFailure(th);
                }
                if (fileResult instanceof Result.Failure) {
                    Toast.makeText(context, Strings.pick("Ni aplikacije za to datoteko.", "No app can open this file."), Toast.LENGTH_LONG).show();
                }
                return unit;
        }
    }
}
