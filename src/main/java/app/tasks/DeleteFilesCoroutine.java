/*
 * Uploads each file in a list as a floor plan for the activity's current editId and counts
 * successes in a shared IntRef. Each local file is deleted after its attempt, whatever the
 * outcome. A failure while rescaling or uploading one file is caught, so the loop moves on to the
 * next file. Because create passes the same IntRef to every instance, the creator sees each
 * increment.
 */
package app.tasks;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.internal.Ref.IntRef;

import kotlin.coroutines.Continuation;

import kotlin.Result;

import java.io.File;
import java.util.List;

import si.pelravia.mejniki.ui.EditActivity;

import app.fort.api.FortApi;

public final class DeleteFilesCoroutine extends q2.i implements y2.p_2
{
    public Object scope;
    public final List files;
    public final EditActivity activity;
    /**
     * This counter is shared with the creator and goes up only for uploads that did not fail.
     */
    public final IntRef uploaded;
    
    public DeleteFilesCoroutine(final List m, final EditActivity n, final IntRef o, final Continuation continuation) {
        super(2, continuation);
        this.files = m;
        this.activity = n;
        this.uploaded = o;
    }
    
    @Override
    public final Continuation create(final Object l, final Continuation continuation) {
        final DeleteFilesCoroutine coroutine = new DeleteFilesCoroutine(this.files, this.activity, this.uploaded, continuation);
        coroutine.scope = l;
        return coroutine;
    }
    
    @Override
    public final Object invoke(final Object o, final Object o2) {
        final DeleteFilesCoroutine coroutine = (DeleteFilesCoroutine)this.create((CoroutineScope)o, (Continuation)o2);
        final Object unit = k2.k_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }
    
    @Override
    public final Object invokeSuspend(final Object o) {
        final CoroutineScope coroutineScope = (CoroutineScope)this.scope;
        B.p_2.R(o);
        final EditActivity n = this.activity;
        // The cast is unchecked, so an element that is not a File raises ClassCastException here.
        for (final File file : (List<File>)this.files) {
            Object n2;
            try {
                // Rescaling sits inside the try, so an exception there counts the same as a failed
                // upload.
                ImageRescaler.rescaleImage(file, false);
                // editId is read again for every file, so a change during the loop affects later
                // uploads.
                n2 = FortApi.uploadFloorPlan(n.editId, file);
            }
            catch (final Throwable e) {
                n2 = B.p_2.n(e);
            }
            // Only results that are not failures are counted. For example, three files with one
            // failing upload raise element by 2.
            if (!(n2 instanceof Result.Failure)) {
                final String s = (String)n2;
                this.uploaded.element++;
            }
            // Deletion happens after both success and failure, and its boolean result is ignored.
            file.delete();
        }
        return k2.k_2.a;
    }
}
