/*
 * Coroutine body that asks the server for the current user with a GET to "/api/auth/me". Unlike
 * the download tasks, invoke hands back whatever invokeSuspend returns, which is the value of
 * FortApi.instance.request.
 */
package app.tasks;

import app.fort.api.FortApi;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CurrentUserFetchTask extends SuspendLambda implements Function2<Object, Object, Object> {

   /**
    * The arity is passed straight to SuspendLambda, but create always builds copies with arity 2.
    */
   public CurrentUserFetchTask(int arity, Continuation continuation) {
      super(arity, continuation);
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new CurrentUserFetchTask(2, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((CurrentUserFetchTask)this.create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      // There is no request body, and the request result is the coroutine's result.
      return FortApi.instance.request("GET", "/api/auth/me", null);
   }
}
