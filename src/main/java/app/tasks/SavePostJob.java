/*
 * Saves a post and then uploads its images, as a one-argument coroutine body. The post JSON is
 * sent first to create or update the post, which fixes the id that every upload targets. The
 * optional cover image goes next with the naslovna and vodni_zig fields, then each extra image
 * with only vodni_zig, one request at a time in list order. A failure stops the sequence, and
 * earlier requests are not undone here.
 */
package app.tasks;

import kotlin.collections.MapsKt;
import android.net.Uri;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import app.fort.api.FortApi;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import si.pelravia.mejniki.ui.AdminActivity;

public final class SavePostJob extends SuspendLambda implements Function1<Object, Object> {
    public final AdminActivity activity;
    public final Uri coverUri;
    public final List extraUris;
    public final Integer postId;
    public final JSONObject postJson;

    public SavePostJob(Integer postId, JSONObject jsonObject, Uri uri, List list, AdminActivity adminActivity, Continuation continuation) {
        super(1, continuation);
        this.postId = postId;
        this.postJson = jsonObject;
        this.coverUri = uri;
        this.extraUris = list;
        this.activity = adminActivity;
    }

    @Override
    public final Object invoke(Object continuation) {
        SavePostJob savePostJob = (SavePostJob) create((Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The result of invokeSuspend is discarded, and invoke always returns Unit.
        savePostJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        List list = extraUris;
        return new SavePostJob(postId, postJson, coverUri, list, activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            // A new post is created first to obtain its id; an existing one is updated
            int id;
            if (postId == null) {
                // Reads the new id from the POST response. A response without a numeric id throws
                // before any image is uploaded.
                id = new JSONObject(FortApi.instance.request("POST", "/api/objave", postJson.toString())).getInt("id");
            } else {
                FortApi.instance.request("PUT", "/api/objave/" + postId, postJson.toString());
                id = postId;
            }
            AdminActivity adminActivity = activity;
            Uri uri = coverUri;
            // A null coverUri skips the cover upload only. The extra images are still sent.
            if (uri != null) {
                // readAttachment returns the file name, MIME type and bytes that the multipart
                // form needs.
                Triple cover = adminActivity.readAttachment(uri);
                String fileName = (String) cover.getFirst();
                String mimeType = (String) cover.getSecond();
                byte[] bytes = (byte[]) cover.getThird();
                FortApi.postForm("/api/objave/" + id + "/slike",
                        MapsKt.mapOf(new Pair("naslovna", "true"), new Pair("vodni_zig", "true")),
                        a3.l_2.H(new Triple("slika", fileName, new Pair(mimeType, bytes))));
            }
            // An empty extraUris list uploads nothing after the cover.
            Iterator it = extraUris.iterator();
            while (it.hasNext()) {
                Triple image = adminActivity.readAttachment((Uri) it.next());
                String fileName = (String) image.getFirst();
                String mimeType = (String) image.getSecond();
                byte[] bytes = (byte[]) image.getThird();
                FortApi.postForm("/api/objave/" + id + "/slike", MapsKt.mapOf(new Pair("vodni_zig", "true")),
                        a3.l_2.H(new Triple("slika", fileName, new Pair(mimeType, bytes))));
            }
            return Unit.INSTANCE;
        } catch (Throwable error) {
            // Rethrows checked exceptions, such as JSONException, unchanged.
            throw sneakyThrow(error);
        }
    }

    // Rethrows checked JSON exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
