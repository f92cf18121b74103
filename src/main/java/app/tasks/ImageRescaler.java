/*
 * Helpers for stored photo files. rescaleImage reads a picture's size and EXIF orientation and,
 * when needed, rewrites the same file as a JPEG whose long side is at most 2400 px, with the
 * orientation applied to the pixels. copyToOriginals keeps an unchanged copy of a file under the
 * app's "izvirniki" directory. copyUriToFile copies content from a Uri into a file and then forces
 * rescaleImage on it. Because rescaling overwrites its input in place, copyToOriginals has to run
 * first if the full-size file is to be kept.
 */
package app.tasks;

import kotlin.Result;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.File;

import androidx.exifinterface.media.ExifInterface;
import kotlin.io.FileAlreadyExistsException;
import kotlin.io.FileSystemException;
import kotlin.io.NoSuchFileException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ImageRescaler {
    /**
     * Returns without writing when the size cannot be read or the file already meets the limits.
     * vedno_ponovno_kodiraj forces a rewrite of small upright files that are not JPEG. Whenever it
     * writes, the output is JPEG at quality 85, whatever the file name says.
     */
    public static void rescaleImage(File datoteka, boolean vedno_ponovno_kodiraj) throws FileNotFoundException {
        z2.j_2.e(datoteka, "datoteka");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(datoteka.getPath(), options);
        // A file the decoder cannot read reports a non-positive size and is left untouched.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return;
        }
        Integer defaultOrientation = 1;
        Object orientation;
        try {
            ExifInterface exif = new ExifInterface(datoteka.getPath());
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (Throwable th) {
            orientation = B.p_2.n(th);
        }
        // an unreadable EXIF orientation counts as the normal one
        if (orientation instanceof Result.Failure) {
            orientation = defaultOrientation;
        }
        int intValue = ((Number) orientation).intValue();
        int max = Math.max(options.outWidth, options.outHeight);
        boolean a = z2.j_2.a(options.outMimeType, "image/jpeg");
        // Kept as is when all of these hold: the long side is at most 2400, the orientation is 1,
        // and the file is either JPEG or not forced. For example, a 2000x1500 upright PNG is kept
        // unless vedno_ponovno_kodiraj is true, while the same picture as JPEG is kept either way.
        if (max <= 2400 && intValue == 1 && (a || !vedno_ponovno_kodiraj)) {
            return;
        }
        // double the sample size while the halved long side stays at or above 2400 px
        int i = 1;
        while (max / (i * 2) >= 2400) {
            i *= 2;
        }
        // For a 10000 px long side: 5000 >= 2400 gives 2, 2500 >= 2400 gives 4, and 1250 stops the
        // loop. Decoding at 1/4 then yields 2500 px.
        BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
        sampleOptions.inSampleSize = i;
        Bitmap bitmap = BitmapFactory.decodeFile(datoteka.getPath(), sampleOptions);
        if (bitmap == null) {
            return;
        }
        // Shrinks the decoded long side to 2400 and never enlarges. Continuing the example,
        // 2400/2500 gives 0.96, while a small rotated photo keeps scale 1.
        float scale = Math.min(1.0f, 2400.0f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Matrix matrix = new Matrix();
        // Scaling is added first and the orientation steps after it, so the mirror and rotate
        // calls act on the already scaled image.
        matrix.postScale(scale, scale);
        // EXIF orientation values 2-8: mirroring and rotation
        switch (intValue) {
            case 2:
                matrix.postScale(-1.0f, 1.0f);
                break;
            case 3:
                matrix.postRotate(180.0f);
                break;
            case 4:
                matrix.postScale(1.0f, -1.0f);
                break;
            case 5:
                matrix.postRotate(90.0f);
                matrix.postScale(-1.0f, 1.0f);
                break;
            case 6:
                matrix.postRotate(90.0f);
                break;
            case 7:
                matrix.postRotate(270.0f);
                matrix.postScale(-1.0f, 1.0f);
                break;
            case 8:
                matrix.postRotate(270.0f);
                break;
        }
        // createBitmap can return the source bitmap itself when nothing changes, which is why the
        // result is recycled separately only when it is a different object.
        Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        z2.j_2.d(transformed, "createBitmap(...)");
        // Opening the stream truncates the source file, so the picture is rewritten in place. A
        // failure while compressing can leave the file damaged.
        FileOutputStream fileOutputStream = new FileOutputStream(datoteka);
        try {
            transformed.compress(Bitmap.CompressFormat.JPEG, 85, fileOutputStream);
        } catch (Throwable th2) {
            try {
                throw th2;
            } catch (Throwable th3) {
                y.c_2.t(fileOutputStream, th2);
                throw th3;
            }
        }
        y.c_2.t(fileOutputStream, null);
        if (transformed != bitmap) {
            transformed.recycle();
        }
        bitmap.recycle();
    }

    /**
     * Copies f into filesDir/izvirniki under the same name, replacing an existing copy. A missing
     * source throws NoSuchFileException. An existing target that cannot be deleted throws
     * FileAlreadyExistsException.
     */
    public static void copyToOriginals(Context ctx, File f) throws IOException {
        z2.j_2.e(ctx, "ctx");
        z2.j_2.e(f, "f");
        File originalsDir = new File(ctx.getFilesDir(), "izvirniki");
        originalsDir.mkdirs();
        String name = f.getName();
        File target = new File(originalsDir, name);
        if (!f.exists()) {
            throw new NoSuchFileException(f, (File) null, "The source file doesn't exist.");
        }
        if (target.exists() && !target.delete()) {
            throw new FileAlreadyExistsException(f, target, "Tried to overwrite the destination, but failed to delete it.");
        }
        // For a directory source only an empty directory of the same name is created, and nothing
        // inside it is copied. If that creation fails, FileSystemException is thrown.
        if (f.isDirectory()) {
            if (target.mkdirs()) {
                return;
            }
            throw new FileSystemException(f, target, "Failed to create target directory.");
        }
        File parentFile = target.getParentFile();
        if (parentFile != null) {
            parentFile.mkdirs();
        }
        FileInputStream fileInputStream = new FileInputStream(f);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(target);
            try {
                a3.l_2.n(fileInputStream, fileOutputStream, 8192);
                y.c_2.t(fileOutputStream, null);
                y.c_2.t(fileInputStream, null);
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    y.c_2.t(fileOutputStream, th);
                }
            }
        } catch (Throwable th2) {
            try {
                throw th2;
            } finally {
                y.c_2.t(fileInputStream, th2);
            }
        }
    }

    /**
     * Returns false when the resolver gives no stream for the Uri. Otherwise it copies the content
     * into file, rescales it with a forced re-encode, and reports whether a non-empty file
     * remains. Exceptions from opening, copying or rescaling reach the caller.
     */
    public static boolean copyUriToFile(Context ctx, Uri uri, File file) throws IOException {
        z2.j_2.e(ctx, "ctx");
        z2.j_2.e(uri, "uri");
        InputStream input = ctx.getContentResolver().openInputStream(uri);
        if (input == null) {
            return false;
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                a3.l_2.n(input, fileOutputStream, 8192);
                y.c_2.t(fileOutputStream, null);
                y.c_2.t(input, null);
                // With the forced re-encode, even a small upright non-JPEG picture is rewritten as
                // JPEG.
                rescaleImage(file, true);
                return file.exists() && file.length() > 0;
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    y.c_2.t(fileOutputStream, th);
                }
            }
        } catch (Throwable th2) {
            try {
                throw th2;
            } finally {
                y.c_2.t(input, th2);
            }
        }
    }
}
