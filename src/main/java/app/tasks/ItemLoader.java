/*
 * Adds a tag to an item by calling FortApi.addTag with the stored id and tag, and returns that
 * call's result as the coroutine's result. create copies both values into a new instance for each
 * run, and invoke starts it at once with Unit.
 */
package app.tasks;

import app.fort.api.FortApi;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import results.ResultSupport;
import kotlinx.coroutines.CoroutineScope;

public final class ItemLoader extends SuspendLambda implements Function2<Object, Object, Object> {
   public final int itemId;
   public final String tag;

   public ItemLoader(int itemId, String tag, Continuation completion) {
      super(2, completion);
      this.itemId = itemId;
      this.tag = tag;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new ItemLoader(this.itemId, this.tag, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((ItemLoader)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows if resumed with a failure; otherwise the call runs on whatever dispatcher the
      // caller chose.
      ResultSupport.throwOnFailure(result);
      return FortApi.instance.addTag(this.itemId, this.tag);
   }
}
