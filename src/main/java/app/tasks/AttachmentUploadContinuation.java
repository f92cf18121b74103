/*
 * Uploads a list of content URIs as attachments of one internal account in a single multipart form
 * post. create() and c() copy the captured account id, kind, URIs and activity into a fresh
 * instance tied to a continuation. invokeSuspend reads every file through the activity before
 * posting.
 */
package app.tasks;

import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;

import kotlin.Triple;

import kotlin.Pair;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import si.pelravia.mejniki.ui.AdminActivity;
import app.fort.api.FortApi;

public final class AttachmentUploadContinuation extends q2.i implements y2.l_2 {
    public AttachmentUploadContinuation(int accountId, String kind, List uris, AdminActivity activity, Continuation continuation) {
        super(1, continuation);
        this.accountId = accountId;
        this.kind = kind;
        this.uris = uris;
        this.activity = activity;
    }

    public final int accountId;
    public final String kind;
    public final List uris;
    public final AdminActivity activity;

    @Override public final Object invokeSuspend(Object p1) {
        B.p_2.R(p1);
        FortApi api = FortApi.instance;
        // For accountId 12 and kind racun the path is /api/interni-racuni/12/priponke?vrsta=racun.
        String str = "/api/interni-racuni/" + this.accountId
                +"/priponke?vrsta=" + this.kind;
        ArrayList arrayList = new ArrayList(l2.l_2.q0(this.uris));
        Object next;
        {
            final Iterator it = ((Iterable) uris).iterator();
            while (it.hasNext()) {
                next = it.next();
                // Every file is read fully into memory before the post starts; readAttachment
                // supplies the name, MIME type and bytes.
                Triple attachment = activity.readAttachment((Uri) next);
                String fileName = (String) attachment.getFirst();
                String mimeType = (String) attachment.getSecond();
                byte[] temp = (byte[]) attachment.getThird();
                // All parts share the form field name datoteke, and each carries its file name and
                // a MIME-type and bytes pair.
                Triple part = new Triple("datoteke", fileName,
                        new Pair(mimeType, temp));
                arrayList.add(part);
            }
        }
        // The value postForm returns becomes the coroutine's result, and no plain form fields are
        // sent.
        return FortApi.postForm(str, MapsKt.emptyMap(), arrayList);
    }

    @Override public final Object c(Object c) {
        return ((AttachmentUploadContinuation) create((Continuation) c)).invokeSuspend(k2.k_2.a);
    }

    @Override public final Continuation create(Continuation continuation) {
        return new AttachmentUploadContinuation(accountId, kind, uris, activity, continuation);
    }
}
