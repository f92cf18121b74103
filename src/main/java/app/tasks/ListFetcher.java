/*
 * Fetches the list of maps from FortApi and looks up one entry by query and key through
 * ResultSupport.findEntry. It returns the found value, or null when either the fetch or the lookup
 * throws. create records the scope it receives along with the query and key, and invoke runs the
 * new instance at once.
 */
package app.tasks;

import java.util.ArrayList;

import app.fort.api.FortApi;
import kotlin.coroutines.Continuation;
import kotlin.Result.Failure;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import results.ResultSupport;
import kotlinx.coroutines.CoroutineScope;
import text.TextUtil;

public final class ListFetcher extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * Set by create from the coroutine scope argument.
    */
   public Object scope;
   public final String query;
   public final String key;

   public ListFetcher(String query, String key, Continuation completion) {
      super(2, completion);
      this.query = query;
      this.key = key;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      ListFetcher fetcher = new ListFetcher(this.query, this.key, completion);
      fetcher.scope = value;
      return fetcher;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((ListFetcher)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineScope scope = (CoroutineScope)this.scope;
      ResultSupport.throwOnFailure(result);
      String query = this.query;
      String key = this.key;
      // The value returned when fetching or lookup fails.
      Object fallback = null;
      Object found;
      try {
         ArrayList list = FortApi.instance.fetchMaps();
         // a blank query is passed on as null
         found = ResultSupport.findEntry(TextUtil.isBlank(query) ? null : query, key, list);
      } catch (Throwable error) {
         found = ResultSupport.createFailure(error);
      }

      // Errors are swallowed here, so a caller sees the same null for a failure as for an explicit
      // null fallback.
      return !(found instanceof Failure) ? found : fallback;
   }
}
