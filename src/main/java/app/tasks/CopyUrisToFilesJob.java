/*
 * Turns a list of content URIs into local photo files for EditActivity and returns only the files
 * whose copy succeeded. create makes a fresh copy of the job that shares the URI list and activity
 * and keeps the scope, and invoke runs it immediately with Unit. The loop in invokeSuspend never
 * suspends, so all copies happen in a single resumption.
 */
package app.tasks;

import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import si.pelravia.mejniki.ui.EditActivity;

public final class CopyUrisToFilesJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final List uris;
    public final EditActivity activity;

    public CopyUrisToFilesJob(List list, Continuation continuation, EditActivity editActivity) {
        super(2, continuation);
        this.uris = list;
        this.activity = editActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        CopyUrisToFilesJob copyUrisToFilesJob = new CopyUrisToFilesJob(this.uris, continuation, this.activity);
        copyUrisToFilesJob.scope = obj;
        return copyUrisToFilesJob;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CopyUrisToFilesJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        // A failure passed in on resume is rethrown here, before any photo file is made.
        ResultKt.throwOnFailure(obj);
        
        ArrayList items = new ArrayList();
        
        for (Uri uri : (List<Uri>) this.uris) {
            int marker = EditActivity.INIT_MARKER;
            EditActivity editActivity = this.activity;
            File file = editActivity.createPhotoFile();
            Object obj2;
            try {
                // Each URI gets its own file from createPhotoFile, and any exception thrown while
                // copying is caught and counted as a failed copy.
                obj2 = ImageRescaler.copyUriToFile(editActivity, uri, file);
            } catch (Throwable th) {
                obj2 = ResultKt.createFailure(th);
            }
            Boolean falseVal = Boolean.FALSE;
            if (obj2 instanceof Result.Failure) {
                obj2 = falseVal;
            }
            // A false result deletes that file and drops it. For example, URIs a, b and c where
            // only b fails return the files for a and c, in that order.
            if (!((Boolean) obj2)) {
                file.delete();
                file = null;
            }
            if (file != null) {
                items.add(file);
            }
        }
        
        return items;
    }
}
