package si.pelravia.mejniki.ui

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The shop in the member area: the cart, the checkout and my orders, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ShopTest : WithPortal() {
    @Test
    fun anOrderOfTwoStickersReachesTheServerWithItsTotalAndInvoiceAndABadTaxNumberIsRefused() {
        // the sticker with the logo has its own price (the cart line's key) beside the product's
        server.catalogue(JSONObject().put("cene", JSONObject().put("nalepka", 2.5).put("nalepka_logo", 3.0)).put("postnina", JSONObject().put("posta", 3.2)))
        server.loginAs("uporabnik")
        val profile = Robolectric.buildActivity(ProfilActivity::class.java).setup().get()
        fun all() = views(profile.window.decorView)
        all().filterIsInstance<TextView>().first { it.text == "Trgovina" }.performClick()
        // The prices come with the catalogue, so the cart cannot show a total before they load.
        until { profile.trackList?.prices != null } // the catalogue loaded, as the shop's prices are
        val sticker = all().filterIsInstance<TextView>().indexOfFirst { it.text == "Nalepka ZDRM" }
        // Buttons are TextViews, so after dropping to the sticker's title, the first "Naroči" is
        // the sticker's own.
        all().filterIsInstance<TextView>().drop(sticker).filterIsInstance<Button>().first { it.text == "Naroči" }.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        views(dialog.window!!.decorView).filterIsInstance<EditText>().first { it.hint == "Količina" }.setText("2")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // 2 × 3.00 = 6,00 €, the logo sticker's price. The plain 2.5 would give 5,00 €.
        assertEquals(true, all().filterIsInstance<TextView>().any { it.text == "Skupaj: 6,00 €" })

        val spinners = all().filterIsInstance<Spinner>().filter { it.isShown }
        spinners[0].setSelection(2) // pošta: the server quotes the postage
        until { all().filterIsInstance<TextView>().any { it.text.contains("(poštnina 3,20 €)") } }
        assertEquals(true, all().filterIsInstance<TextView>().any { it.text.contains("(poštnina 3,20 €)") })
        spinners[0].setSelection(1) // osebni prevzem
        spinners[1].setSelection(1) // pravna oseba
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Only shown fields: private and company inputs can both exist while one set is hidden.
        fun field(hint: String) = all().filterIsInstance<EditText>().first { it.hint == hint && it.isShown }
        field("Telefon").setText("041 123 456")
        field("Naziv podjetja").setText("Rapalska d.o.o.")
        field("Naslov podjetja").setText("Glavna 1, 5000 Nova Gorica")
        // "SI123" has neither "SI" with 8 digits nor 8 digits alone.
        field("Davčna številka").setText("SI123")
        val place = all().filterIsInstance<Button>().first { it.text == "Oddaj naročilo" }
        place.performClick()
        assertEquals("Davčna številka: SI + 8 številk (zavezanec) ali samo 8 številk.", ShadowToast.getTextOfLatestToast())

        field("Davčna številka").setText("SI12345678")
        place.performClick()
        until { server.orderLines().isNotEmpty() }
        val line = server.orderLines().single()
        // The line's product is "nalepka" with the logo price 3.0 as its unit price.
        assertEquals(listOf("nalepka", 2, 3.0), listOf(line.getString("izdelek"), line.getInt("kolicina"), line.getDouble("cena_enota")))
        // The thanks dialog is a new dialog, replacing the quantity one.
        until { ShadowDialog.getLatestDialog() != dialog }
        val thanks = views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<TextView>().first { it.text.startsWith("Številka naročila: ") }.text
        // With personal pickup chosen last, the invoice total stays 6,00 € without the 3,20 €
        // postage.
        assertEquals(true, thanks.contains("\nRačun: ${line.getString("racun")} — 6,00 €\n\nRačun (PDF) smo poslali"))
        all().filterIsInstance<TextView>().first { it.text == "Naročila" }.performClick()
        until { all().filterIsInstance<TextView>().any { it.text.startsWith("2 × Nalepka ZDRM") } }
        assertEquals(true, all().filterIsInstance<TextView>().any { it.text.startsWith("2 × Nalepka ZDRM") && it.text.contains("6,00 €") })
    }
}
