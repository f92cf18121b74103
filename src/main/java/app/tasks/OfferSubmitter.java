/*
 * Validates the admin document form and, if it passes, starts saving the document. It builds JSON
 * with the document type, a recipient object, the priced line items, an intro, a date and an
 * optional source offer id, then hands it to SaveRecipientTask through the activity's startTask
 * with an AdminResultHandler. call returns true only when that task was started. A blank recipient
 * name or no filled line items shows a short toast and returns false. Messages are chosen in one
 * of two languages through Strings.pick.
 */
package app.tasks;

import android.text.Editable;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import functions.Task;
import app.util.Strings;
import si.pelravia.mejniki.ui.AdminActivity;
import text.CharReplace;
import text.Numbers;
import text.TextUtil;

public final class OfferSubmitter implements Task {
   public final EditText nameField;
   public final AdminActivity activity;
   /**
    * Each element is a PriceLineItem whose four fields are read on submit.
    */
   public final ArrayList items;
   public final EditText addressField;
   public final EditText postalField;
   public final EditText countryField;
   public final EditText taxIdField;
   public final EditText emailField;
   public final String documentType;
   public final EditText introField;
   public final EditText dateField;
   public final Integer sourceOfferId;
   /**
    * Passed to SaveRecipientTask along with existingRecipient; this class does not read either.
    */
   public final ArrayList recipients;
   public final JSONObject existingRecipient;

   public OfferSubmitter(EditText nameField, AdminActivity activity, ArrayList items, EditText addressField, EditText postalField, EditText countryField, EditText taxIdField, EditText emailField, String documentType, EditText introField, EditText dateField, Integer sourceOfferId, ArrayList recipients, JSONObject existingRecipient) {
      this.nameField = nameField;
      this.activity = activity;
      this.items = items;
      this.addressField = addressField;
      this.postalField = postalField;
      this.countryField = countryField;
      this.taxIdField = taxIdField;
      this.emailField = emailField;
      this.documentType = documentType;
      this.introField = introField;
      this.dateField = dateField;
      this.sourceOfferId = sourceOfferId;
      this.recipients = recipients;
      this.existingRecipient = existingRecipient;
   }

   @Override
   public final Object call() {
      try {
         int mode = AdminActivity.MODE;
         EditText nameField = this.nameField;
         Editable name = nameField.getText();
         Intrinsics.checkNotNullExpressionValue(name, "getText(...)");
         // Whitespace-only names count as blank and stop the submit.
         boolean blank = TextUtil.isBlank(name);
         AdminActivity activity = this.activity;
         boolean submitted = false;
         if (blank) {
            Toast.makeText(activity, Strings.pick("Vpiši naziv prejemnika", "Enter the recipient name"), Toast.LENGTH_SHORT).show();
         } else {
            JSONArray lines = new JSONArray();
            ArrayList filled = new ArrayList<>();
            // Rows whose description is blank are dropped entirely, even if quantity or price are
            // filled.
            for (Object item : this.items) {
               Editable description = ((PriceLineItem)item).descriptionField.getText();
               Intrinsics.checkNotNullExpressionValue(description, "getText(...)");
               if (!TextUtil.isBlank(description)) {
                  filled.add(item);
               }
            }

            for (PriceLineItem line : (ArrayList<PriceLineItem>)filled) {
               JSONObject withDescription = new JSONObject().put("opis", TextUtil.trim(line.descriptionField.getText().toString()).toString());
               // Commas become dots so "2,5" parses as 2.5; an empty or unparsable quantity
               // defaults to 1.0, while price and discount default to 0.0.
               Double quantity = Numbers.toDoubleOrNull(CharReplace.replace(line.quantityField.getText().toString(), ',', '.'));
               JSONObject withQuantity = withDescription.put("kolicina", quantity != null ? quantity.doubleValue() : 1.0);
               Double price = Numbers.toDoubleOrNull(CharReplace.replace(line.priceField.getText().toString(), ',', '.'));
               double discountValue = 0.0;
               JSONObject withPrice = withQuantity.put("cena", price != null ? price.doubleValue() : 0.0);
               Double discount = Numbers.toDoubleOrNull(CharReplace.replace(line.discountField.getText().toString(), ',', '.'));
               if (discount != null) {
                  discountValue = discount;
               }

               // For example, a row "Pin", "", "12,40", "" becomes opis "Pin", kolicina 1.0, cena
               // 12.4 and popust_pct 0.0.
               lines.put(withPrice.put("popust_pct", discountValue));
            }

            // Filtering can leave no lines even when rows exist, and that case also refuses the
            // submit.
            if (lines.length() == 0) {
               Toast.makeText(activity, Strings.pick("Dodaj vsaj eno postavko", "Add at least one item"), Toast.LENGTH_SHORT).show();
            } else {
               // Every recipient value is trimmed before it is stored.
               JSONObject recipient = new JSONObject().put("naziv", TextUtil.trim(nameField.getText().toString()).toString())
                     .put("naslov", TextUtil.trim(this.addressField.getText().toString()).toString())
                     .put("posta_kraj", TextUtil.trim(this.postalField.getText().toString()).toString())
                     .put("drzava", TextUtil.trim(this.countryField.getText().toString()).toString())
                     .put("davcna", TextUtil.trim(this.taxIdField.getText().toString()).toString())
                     .put("email", TextUtil.trim(this.emailField.getText().toString()).toString());
               // Unlike the other texts, the intro is stored untrimmed, so its leading and
               // trailing whitespace is kept.
               JSONObject document = new JSONObject().put("tip", this.documentType).put("prejemnik", recipient).put("postavke", lines)
                     .put("uvod", this.introField.getText().toString())
                     .put("datum", TextUtil.trim(this.dateField.getText().toString()).toString());
               Integer sourceOfferId = this.sourceOfferId;
               // Without a source offer id, the "iz_ponudbe_id" key is absent rather than null.
               if (sourceOfferId != null) {
                  document.put("iz_ponudbe_id", sourceOfferId.intValue());
               }

               // Both the whole document and the recipient object go to the task, so the recipient
               // is sent twice, once nested in the document.
               activity.startTask(new SaveRecipientTask(this.recipients, activity, this.existingRecipient, document, recipient, null), new AdminResultHandler(activity, 2));
               submitted = true;
            }
         }

         return submitted;
      } catch (Throwable thrown) {
         // Any error, including JSONException from put, is rethrown unchanged to the caller.
         throw rethrow(thrown);
      }
   }

   // passes checked exceptions on without declaring them
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
