/*
 * Copies the image behind a content Uri into the cache as avatar.jpg, uploads that file as
 * multipart form data, and returns the avatar address from the server's JSON reply. Every run uses
 * the same cache file name, so a later upload overwrites the earlier copy. Errors from the
 * resolver, the copy or the request leave invokeSuspend unwrapped.
 */
package app.tasks;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.regex.Pattern;

import org.json.JSONObject;

import app.fort.api.FortApi;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

/**
 * Pošlje izbrano fotografijo na strežnik in vrne naslov novega avatarja.
 */
public final class AvatarUploadJob extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Supplies the activity whose cache directory and content resolver are used.
     */
    public final ProfileScreen repo;
    public final Uri uri;

    public AvatarUploadJob(ProfileScreen profileScreen, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.repo = profileScreen;
        this.uri = uri;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AvatarUploadJob(this.repo, this.uri, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AvatarUploadJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            B.p_2.R(obj);
            File cacheDir = this.repo.activity.getCacheDir();
            File file = new File(cacheDir, "avatar.jpg");
            InputStream openInputStream = this.repo.activity.getContentResolver().openInputStream(this.uri);
            // A null stream from the resolver stops the job with an exception before the output
            // file is opened.
            Intrinsics.checkNotNull(openInputStream);
            // On both the normal and the failing path, each stream is passed to y.c_2.t, output
            // before input, together with the caught error or null.
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                    a3.l_2.n(openInputStream, fileOutputStream, 8192);
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        y.c_2.t(fileOutputStream, th);
                    }
                }
                y.c_2.t(fileOutputStream, null);
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    y.c_2.t(openInputStream, th);
                }
            }
            y.c_2.t(openInputStream, null);
            FortApi api = FortApi.instance;
            okhttp3.MultipartBody.Builder bodyBuilder = new okhttp3.MultipartBody.Builder();
            bodyBuilder.setType(okhttp3.MultipartBody.FORM);
            String name = file.getName();
            okhttp3.MediaType mediaType = okhttp3.MediaType.get("image/jpeg");
            // The file is sent in form field "slika" under its own name, avatar.jpg, with type
            // image/jpeg.
            bodyBuilder.addFormDataPart("slika", name, okhttp3.RequestBody.create(file, mediaType));
            okhttp3.MultipartBody body = bodyBuilder.build();
            A.f_2 requestBuilder = new A.f_2(4);
            requestBuilder.Y("https://portal.example/api/users/avatar");
            requestBuilder.H("POST", body);
            // The request runs through FortApi.execute with "{}" passed alongside it; optString
            // returns a non-null String even when the avatar field is missing, which the following
            // not-null check relies on.
            String response = FortApi.execute(api, requestBuilder.h(), "{}");
            String optString = new JSONObject(response).optString("avatar");
            Intrinsics.checkNotNullExpressionValue(optString, "optString(...)");
            return optString;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
