/*
 * One-argument coroutine body that downloads one attachment, identified by its number, into a
 * given file. create copies the id and file into a fresh instance, and invoke runs that copy's
 * invokeSuspend. The download goes through FortApi.downloadFile, and progress reports are dropped.
 */
package app.tasks;

import java.io.File;

import app.fort.api.FortApi;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

public final class AttachmentDownloadTask extends SuspendLambda implements Function1<Object, Object> {
   public final int attachmentId;
   public final File file;

   public AttachmentDownloadTask(int attachmentId, File file, Continuation continuation) {
      super(1, continuation);
      this.attachmentId = attachmentId;
      this.file = file;
   }

   @Override
   public final Object invoke(Object continuation) {
      // invoke discards the body's result and returns Unit.
      AttachmentDownloadTask task = (AttachmentDownloadTask)this.create((Continuation)continuation);
      Unit unit = Unit.INSTANCE;
      task.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Continuation create(Continuation continuation) {
      return new AttachmentDownloadTask(this.attachmentId, this.file, continuation);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      // The id is appended as the last path segment, for example id 17 gives
      // "/api/interni-racuni/priponke/17".
      String path = "/api/interni-racuni/priponke/" + this.attachmentId;
      // The progress callback returns Unit and does nothing else.
      FortApi.downloadFile(path, this.file, percent -> Unit.INSTANCE);
      return Unit.INSTANCE;
   }
}
