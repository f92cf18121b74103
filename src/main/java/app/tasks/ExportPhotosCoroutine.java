/*
 * Coroutine body run with a file from the edit screen. It reads the gallery-export switch stored
 * by the profile screen and copies the file if the switch is on. It then rescales the file and
 * returns the outcome through core.ResultBox.wrap.
 */
package app.tasks;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import android.content.Context;

import java.io.File;

import si.pelravia.mejniki.ui.EditActivity;

/** Copies the file to the gallery when the "izvozi_v_galerijo" setting is on; only a failure of the
 following ImageRescaler.rescaleImage call ends up in the result. */
public final class ExportPhotosCoroutine extends q2.i implements y2.p_2 {

    public Object scope;
    public final EditActivity activity;
    public final File file;

    public ExportPhotosCoroutine(EditActivity editActivity, File file, Continuation completion) {
        super(2, completion);
        this.activity = editActivity;
        this.file = file;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        ExportPhotosCoroutine exportPhotosCoroutine = new ExportPhotosCoroutine(this.activity, this.file, completion);
        // The scope is stored on the new instance because invokeSuspend reads it back from this
        // field.
        exportPhotosCoroutine.scope = value;
        return exportPhotosCoroutine;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((ExportPhotosCoroutine) create((CoroutineScope) value, (Continuation) completion)).invokeSuspend(k2.k_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        B.p_2.R(result);
        Context ctx = this.activity;
        z2.j_2.e(ctx, "ctx");
        // Reads the private "nastavitve" preferences through the application context; the switch
        // counts as on until the user first turns it off.
        boolean flag = ctx.getApplicationContext().getSharedPreferences("nastavitve", 0).getBoolean("izvozi_v_galerijo", true);
        File file = this.file;

        if (flag) {
            try {
                // A copy failure is caught and not rethrown, so rescaling still runs.
                ImageRescaler.copyToOriginals(ctx, file);
            } catch (Throwable th) {
                B.p_2.n(th);
            }
        }
        Object outcome;
        try {
            // rescaleImage runs whatever the switch state, with false as its second argument.
            ImageRescaler.rescaleImage(file, false);
            outcome = k2.k_2.a;
        } catch (Throwable th) {
            outcome = B.p_2.n(th);
        }
        return core.ResultBox.wrap(outcome);
    }
}
