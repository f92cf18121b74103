/*
 * Sends one POST that approves or rejects, in a single request, all proposals currently selected
 * in the notifications activity. create copies the captured activity, approve flag and comment
 * into a fresh instance bound to the given continuation. invoke runs that instance at once with
 * Unit and always returns Unit. invokeSuspend builds the JSON body and passes the request to
 * FortApi.execute; the response is not used.
 */
package app.tasks;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.fort.api.FortApi;
import kotlin.jvm.internal.Intrinsics;
import collections.Lists;
import app.tasks2.HttpRequestBuilder;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import okhttp3.RequestBody;
import results.ResultSupport;
import kotlinx.coroutines.CoroutineScope;
import si.pelravia.mejniki.ui.ObvestilaActivity;

public final class BatchApproveTask extends SuspendLambda implements Function2<Object, Object, Object> {
   public final ObvestilaActivity activity;
   /**
    * Sent as "odobri": true approves and false rejects.
    */
   public final boolean approve;
   /**
    * Optional text; null leaves it out of the request.
    */
   public final String comment;

   public BatchApproveTask(ObvestilaActivity activity, boolean approve, String comment, Continuation completion) {
      super(2, completion);
      this.activity = activity;
      this.approve = approve;
      this.comment = comment;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      String comment = this.comment;
      return new BatchApproveTask(this.activity, this.approve, comment, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      BatchApproveTask task = (BatchApproveTask)this.create((CoroutineScope)scope, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      // The result of invokeSuspend is discarded; callers always get Unit.
      task.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      try {
         // Rethrows if the coroutine was resumed with a failure; Unit passes through.
         ResultSupport.throwOnFailure(result);
         FortApi api = FortApi.instance;
         // The ids are read from the activity's selection when the body runs, not when the task
         // was created.
         List ids = Lists.toList(this.activity.selectedIds);
         JSONObject json = new JSONObject();
         json.put("ids", new JSONArray(ids));
         json.put("odobri", this.approve);
         String comment = this.comment;
         // A null comment omits the "komentar" key entirely rather than sending a JSON null.
         if (comment != null) {
            json.put("komentar", comment);
         }

         String body = json.toString();
         Intrinsics.checkNotNullExpressionValue(body, "toString(...)");
         HttpRequestBuilder builder = new HttpRequestBuilder(4);
         builder.url("https://portal.example/api/fort/predlogi/mnozicno");
         builder.method("POST", RequestBody.create(body, FortApi.jsonType));
         FortApi.execute(api, builder.build(), "{}");
         return Unit.INSTANCE;
      } catch (Throwable thrown) {
         // Any error, including a checked JSONException from put, reaches the caller unchanged
         // through rethrow.
         throw rethrow(thrown);
      }
   }

   // passes checked exceptions on without declaring them
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
