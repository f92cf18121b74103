/*
 * Works on the "offline" folder under the application's files directory. The job makes sure the
 * folder exists, then runs a recursive delete on a File built from it. invoke runs the body at
 * once and always returns Unit.
 */
package app.tasks;

import kotlin.io.FilesKt;
import android.content.Context;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import si.pelravia.mejniki.ui.PrenosOfflineActivity;

public final class CreateOfflineDirJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PrenosOfflineActivity activity;

    public CreateOfflineDirJob(PrenosOfflineActivity prenosOfflineActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = prenosOfflineActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CreateOfflineDirJob(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CreateOfflineDirJob createOfflineDirJob = (CreateOfflineDirJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // invokeSuspend's return value is discarded, and Unit is handed back.
        createOfflineDirJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        B.p_2.R(obj);
        Context context = this.activity;
        Intrinsics.checkNotNullParameter(context, "ctx");
        // The application context's files directory is used, so the folder does not depend on
        // which activity started the job.
        File dir = new File(context.getApplicationContext().getFilesDir(), "offline");
        dir.mkdirs();
        // deleteRecursively's boolean result is ignored, so a partial delete goes unreported.
        FilesKt.deleteRecursively(new File(dir, ""));
        return Unit.INSTANCE;
    }
}
