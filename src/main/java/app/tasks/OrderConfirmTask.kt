/*
 * Submits an order on the IO dispatcher, then empties and refreshes the cart, reloads orders and
 * profile, and shows a thank-you dialog built from the server's reply. Any exception ends in a
 * toast with its message instead.
 */
package app.tasks

import androidx.lifecycle.lifecycleScope
import app.util.Strings
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun orderConfirmTask(
    owner: ProfileScreen,
    ime: String,
    email: String,
    postavke: JSONObject
) {
    try {
        val odgovor = withContext(Dispatchers.IO) {
            owner.submitOrder(ime, email, postavke)
        }
        // The cart is cleared only after submitOrder returns without throwing, so a failed
        // submission keeps the items.
        owner.cartItems.clear()
        owner.refreshCart()
        // Orders and profile reload in separate coroutines on the activity's lifecycle scope, so
        // the dialog does not wait for them. Orders reload only when ordersBox exists.
        if (owner.ordersBox != null) owner.activity.lifecycleScope.launch { owner.loadOrders() }
        owner.activity.lifecycleScope.launch { owner.loadProfile() }
        // A blank value or the literal text "null" counts as no invoice.
        val racun = odgovor.optString("racun").takeIf { it.isNotBlank() && it != "null" }
        // With an invoice, the message adds the invoice number, the formatted total and payment
        // instructions. Without one, it says inquiry items will be followed up.
        val poruka = Strings.pick("Številka naročila: ", "Order number: ") + odgovor.optString("stevilka") +
            if (racun != null) "\n" + Strings.pick("Račun: ", "Invoice: ") + racun + " — " +
                ProfileScreen.formatEuro(odgovor.optDouble("skupaj")) + "\n\n" +
                Strings.pick("Račun (PDF) smo poslali na vašo e-pošto. Naročilo bomo obdelali, ko prejmemo plačilo (TRR SI56 1111 2222 3333 444, namen: Naročilo ",
                             "The invoice (PDF) was sent to your e-mail. We will process the order when we receive the payment (IBAN SI56 1111 2222 3333 444, purpose: Order ") +
                odgovor.optString("stevilka") + ")."
            else "\n\n" + Strings.pick("Za artikle, označene kot povpraševanje, vas bomo kontaktirali.",
                "We will contact you about the items marked as inquiry.")
        MaterialAlertDialogBuilder(owner.activity)
            .setTitle(Strings.pick("Hvala za naročilo!", "Thank you for your order!"))
            .setMessage(poruka)
            .setPositiveButton(Strings.pick("Zapri", "Close"), null)
            .show()
    } catch (e: Exception) { owner.showToast(e.message ?: "Error") }
}
