/*
 * Saves the user's profile through FortApi.updateProfile. It keeps the first name, last name and
 * phone from the given JSON profile and takes the third argument from the current text of the
 * input field. create copies both captured values into a new instance, and invoke runs it at once.
 * The updateProfile result becomes the coroutine's result.
 */
package app.tasks;

import android.widget.EditText;

import org.json.JSONObject;

import app.fort.api.FortApi;
import kotlin.jvm.internal.Intrinsics;
import common.Helpers;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import results.ResultSupport;
import kotlinx.coroutines.CoroutineScope;

public final class ContactSaver extends SuspendLambda implements Function2<Object, Object, Object> {
   public final JSONObject profile;
   public final EditText inputField;

   public ContactSaver(JSONObject profile, EditText inputField, Continuation completion) {
      super(2, completion);
      this.profile = profile;
      this.inputField = inputField;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new ContactSaver(this.profile, this.inputField, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((ContactSaver)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultSupport.throwOnFailure(result);
      FortApi api = FortApi.instance;
      JSONObject profile = this.profile;
      // optString yields an empty string when the key is missing, so the names are never null.
      String firstName = profile.optString("ime");
      Intrinsics.checkNotNullExpressionValue(firstName, "optString(...)");
      String lastName = profile.optString("priimek");
      Intrinsics.checkNotNullExpressionValue(lastName, "optString(...)");
      // The field is read when the coroutine body runs, so later edits before that moment are
      // included.
      String input = Helpers.textOf(this.inputField);
      String phone;
      // isNull is true for a missing key or a JSON null, and either gives an empty phone;
      // optString alone would turn a JSON null into the text "null".
      if (profile.isNull("telefon")) {
         phone = "";
      } else {
         phone = profile.optString("telefon");
      }

      Intrinsics.checkNotNull(phone);
      return api.updateProfile(firstName, lastName, input, phone);
   }
}
