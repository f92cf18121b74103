/*
 * Downloads the app's APK from the server into a given file and reports progress to a progress
 * dialog. It is a two-argument coroutine body. create copies the captured file, activity and
 * dialog into a fresh instance, and invoke builds that copy and runs its body. The download itself
 * happens in invokeSuspend.
 */
package app.tasks;

import android.app.ProgressDialog;

import java.io.File;

import app.fort.api.FortApi;
import kotlin.jvm.functions.Function1;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import si.pelravia.mejniki.ui.MainActivity;

public final class ApkDownloadTask extends SuspendLambda implements Function2<Object, Object, Object> {
   public final File $apk;
   public final MainActivity activity;
   public final ProgressDialog $prog;

   public ApkDownloadTask(File apk, MainActivity activity, ProgressDialog prog, Continuation continuation) {
      super(2, continuation);
      this.$apk = apk;
      this.activity = activity;
      this.$prog = prog;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      MainActivity activity = this.activity;
      ProgressDialog prog = this.$prog;
      return new ApkDownloadTask(this.$apk, activity, prog, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      // invoke ignores whatever invokeSuspend returns and always yields Unit to its caller.
      ApkDownloadTask task = (ApkDownloadTask)this.create((CoroutineScope)scope, (Continuation)continuation);
      Unit unit = Unit.INSTANCE;
      task.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      // Each percent update is posted through runOnUiThread so that setProgress is called on the
      // main thread.
      Function1<Integer, Unit> callback = percent -> { this.activity.runOnUiThread(() -> this.$prog.setProgress(percent)); return Unit.INSTANCE; };
      // The server path is fixed, and the target file is the one captured at construction.
      FortApi.downloadFile("/apk/zdrm.apk", this.$apk, callback);
      return Unit.INSTANCE;
   }
}
