/*
 * Coroutine body that downloads a fixed APK path into a file through FortApi.downloadFile and
 * reports progress in a ProgressDialog. create copies the file, activity and dialog into a new
 * instance for each continuation. invoke runs invokeSuspend on that copy and then returns the unit
 * value rather than the body's result.
 */
package app.tasks;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import android.app.ProgressDialog;

import java.io.File;

import app.fort.api.FortApi;
import si.pelravia.mejniki.ui.ProfilActivity;

/**
 * Downloads /apk/zdrm.apk into the given file.
 */
public final class DownloadApkTask extends q2.i implements y2.p_2 {
    public final File file;

    public final ProgressDialog dialog;
    public final ProfilActivity activity;

    public DownloadApkTask(File file, ProfilActivity activity, ProgressDialog dialog, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DownloadApkTask(this.file, this.activity, this.dialog, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DownloadApkTask task = (DownloadApkTask) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = k2.k_2.a;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        B.p_2.R(result);
        final FortApi fortApi = FortApi.instance;
        final File file = this.file;
        // runOnUiThread moves each dialog update onto the UI thread, where widget calls belong.
        // The callback itself only returns Unit.
        Function1<Integer, Unit> callback = percent -> {
            activity.runOnUiThread(() -> dialog.setProgress(percent));
            return Unit.INSTANCE;
        };


        // Exceptions from the download are not caught here and propagate out of invokeSuspend.
        FortApi.downloadFile("/apk/zdrm.apk", file, callback);
        return k2.k_2.a;
    }

}
