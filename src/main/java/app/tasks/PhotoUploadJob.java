/*
 * Coroutine body that submits one visit record through FortApi and reports success as a boolean.
 * With photos, it reads each picked URI fully through the content resolver and builds one
 * multipart part per readable image. It then sends the parts with the visit number, date and
 * label. Without photos, it sends only the label as a comment on that visit. Any exception along
 * either path is captured, so the coroutine returns false instead of throwing.
 */
package app.tasks;

import android.content.Context;
import android.net.Uri;

import app.fort.api.FortApi;
import androidx.appcompat.app.AppCompatActivity;

import java.io.InputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Pair;
import kotlin.Result.Failure;
import kotlin.ResultKt;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.CoroutineScope;

public final class PhotoUploadJob extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Chooses between the photo upload path and the comment-only path.
     */
    public final boolean hasPhotos;
    public final ArrayList uris;
    public final int visitNumber;
    /**
     * A shared holder whose element is read as a LocalDate only on the photo path, so the caller's
     * latest assignment is what gets sent.
     */
    public final Ref.ObjectRef dateSource;
    public final String label;
    public final AppCompatActivity context;
    public Object scope;

    public PhotoUploadJob(boolean hasPhotos, ArrayList uris, int visitNumber, Ref.ObjectRef dateSource, String label, AppCompatActivity context, Continuation continuation) {
        super(2, continuation);
        this.hasPhotos = hasPhotos;
        this.uris = uris;
        this.visitNumber = visitNumber;
        this.dateSource = dateSource;
        this.label = label;
        this.context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        PhotoUploadJob job = new PhotoUploadJob(this.hasPhotos, this.uris, this.visitNumber, this.dateSource, this.label, this.context, continuation);
        // Keeps the coroutine scope passed at start on the new instance.
        job.scope = obj;
        return job;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PhotoUploadJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        ResultKt.throwOnFailure(obj);
        Context context = this.context;
        Object result;
        try {
            if (this.hasPhotos) {
                ArrayList parts = new ArrayList();
                Iterator iterator = this.uris.iterator();
                int index = 0;
                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    int nextIndex = index + 1;
                    Triple part = null;
                    // Guards against the counter wrapping negative after Integer.MAX_VALUE items.
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    Uri uri = (Uri) item;
                    String type = context.getContentResolver().getType(uri);
                    // If the resolver cannot report a type, the part is sent as JPEG.
                    if (type == null) {
                        type = "image/jpeg";
                    }
                    InputStream stream = context.getContentResolver().openInputStream(uri);
                    // A null stream leaves the part null so this URI is skipped, but the index
                    // still advances. With three URIs where the second is unreadable, the names
                    // sent are obisk_0.jpg and obisk_2.jpg.
                    if (stream != null) {
                        byte[] bytes;
                        try {
                            bytes = ByteStreamsKt.readBytes(stream);
                        } catch (Throwable e) {
                            // Close the stream while keeping the read error as the primary cause
                            CloseableKt.closeFinally(stream, e);
                            throw e;
                        }
                        // Normal path: closes the stream once the bytes are fully read.
                        CloseableKt.closeFinally(stream, null);
                        // Each part is field name, file name and a pair of MIME type and bytes.
                        // The name always ends in .jpg, even when the type is another image type.
                        part = new Triple("slike", "obisk_" + index + ".jpg", new Pair(type, bytes));
                    }
                    if (part != null) {
                        parts.add(part);
                    }
                    index = nextIndex;
                }
                FortApi api = FortApi.instance;
                // LocalDate.toString gives ISO-8601 yyyy-MM-dd text.
                String date = ((LocalDate) this.dateSource.element).toString();
                FortApi.addVisit(this.visitNumber, date, this.label, parts);
            } else {
                FortApi.instance.addComment(this.visitNumber, this.label);
            }
            result = Unit.INSTANCE;
        } catch (Throwable th) {
            // Read failures, a null date and request errors all land here as a failure value.
            result = ResultKt.createFailure(th);
        }
        // true when the visit was submitted without an error
        return !(result instanceof Failure);
    }
}
