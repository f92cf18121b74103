/*
 * Fetches the user's orders off the main thread and rebuilds the profile's orders box with one
 * text row per order. Each row maps JSON codes for product, size, sex and the "opomba" choice to
 * labels in the current language. It then adds the creation date, the status (or the inquiry
 * label), the total price, the invoice and the order number. A null result leaves the box
 * untouched, and an empty array shows a single placeholder row.
 */
package app.tasks

import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util.Strings
import org.json.JSONArray

/** Naloži in prikaže naročila. */
class OrdersLoadJob(private val profile: ProfileScreen) {
    suspend fun load() {
        // Returning on null happens before removeAllViews, so rows from an earlier load stay
        // visible.
        val orders = withContext(Dispatchers.IO) { runJob<JSONArray?>(FetchOrdersCoroutine(2, null)) } ?: return
        profile.ordersBox.removeAllViews()
        // After the placeholder is added, the loop below runs zero times.
        if (orders.length() == 0) {
            profile.ordersBox.addView(
                profile.makeTextView(Strings.pick("Še ni naročil.", "No orders yet."), 13f,
                    color = profile.mutedColor)
            )
        }
        val productLabels = mapOf(
            "majica" to Strings.pick("Športna društvena majica", "Society sports T-shirt"),
            "otroska_majica" to Strings.pick("Društvena otroška majica", "Society children’s T-shirt"),
            "polo" to Strings.pick("Društvena polo majica", "Society polo shirt"),
            "jakna" to Strings.pick("Društvena jakna", "Society jacket"),
            "nalepka" to Strings.pick("Nalepka ZDRM", "ZDRM sticker"),
            "mejnik3d" to Strings.pick("3D model mejnika", "3D marker model"),
        )
        val presetLabels = mapOf(
            "navadni" to Strings.pick("Navadni", "Ordinary"),
            "sektorski" to Strings.pick("Sektorski", "Sector"),
            "specialni" to Strings.pick("Specialni", "Special"),
            "logo" to Strings.pick("Logotip društva", "Society logo"),
            "profil" to Strings.pick("Višinski profil meje", "Border elevation profile"),
        )
        for (i in 0 until orders.length()) {
            val order = orders.getJSONObject(i)
            // isNull is checked first because optString on a JSON null yields the text "null".
            // That check and ifBlank both reduce absent values to null.
            val size = if (order.isNull("velikost")) null
                       else order.optString("velikost").ifBlank { null }
            val spol = if (order.isNull("spol")) null
                       else order.optString("spol").ifBlank { null }
            // Any non-null value other than "z" is shown as M.
            val sex = when (spol) {
                null -> null
                "z" -> Strings.pick("Ž", "W")
                else -> Strings.pick("M", "M")
            }
            // The choice is decoded in order: "sektorski:<digits>", "komplet",
            // "navadni|specialni:<anything>", "sektorski:any", then presetLabels. A value none of
            // these recognise is shown raw.
            var choice = if (order.isNull("opomba")) null
                         else order.optString("opomba").ifBlank { null }
            if (choice != null) {
                // Only digits match, so "sektorski:12" becomes "Sector 12", while "sektorski:any"
                // falls through to its explicit case below.
                val sektorski = Pattern.compile("^sektorski:(\\d+)$").matcher(choice)
                if (sektorski.matches()) {
                    choice = "${Strings.pick("Sektorski", "Sector")} ${sektorski.group(1)}"
                } else {
                    val text = when {
                        choice == "komplet" -> Strings.pick(
                            "komplet (navadni + sektorski + specialni)",
                            "set (ordinary + sector + special)"
                        )
                        else -> run {
                            // For example, "specialni:007" becomes "Special – custom number 007".
                            val namen = Pattern.compile("^(navadni|specialni):(.+)$").matcher(choice)
                            if (namen.matches()) {
                                val type = if (namen.group(1) == "navadni")
                                    Strings.pick("Navadni", "Ordinary")
                                else
                                    Strings.pick("Specialni", "Special")
                                "$type – ${Strings.pick("namenska številka", "custom number")} ${namen.group(2)}"
                            } else null
                        } ?: when (choice) {
                            "sektorski:any" -> "${Strings.pick("Sektorski", "Sector")} – ${
                                Strings.pick("številka ni pomembna", "number does not matter")
                            }"
                            else -> null
                        } ?: presetLabels[choice]
                    }
                    // A null text means no mapping applied, so the raw opomba is kept.
                    if (text != null) choice = text
                }
            }
            // listOfNotNull drops absent parts. Size "L", no sex and choice "Ordinary" give "L ·
            // Ordinary".
            val variant = listOfNotNull(size, sex, choice).joinToString(" · ")
            // An inquiry shows the inquiry label instead of its status, and the price condition
            // below omits its price.
            val status = if (order.optBoolean("povprasevanje"))
                Strings.pick("povpraševanje", "inquiry") else order.optString("status")
            // The total is unit price times quantity: 12.5 × 3 passes 37.5 to formatEuro.
            val price = if (!order.isNull("cena_enota") && !order.optBoolean("povprasevanje"))
                " · ${ProfileScreen.formatEuro(order.optDouble("cena_enota") * order.optInt("kolicina"))}"
            else ""
            val portalnumber = if (order.isNull("racun")) null
                               else order.optString("racun").ifBlank { null }
            val invoice = portalnumber?.let { "\n${Strings.pick("račun ", "invoice ")}$it" } ?: ""
            // optInt gives 0 when the key is missing, so 0 and negatives add nothing, while 57
            // adds " · ZDRM-57".
            val orderNumber = order.optInt("narocilo_st").takeIf { it > 0 }
                ?.let { " · ZDRM-$it" } ?: ""
            // An unknown izdelek code is shown as is, and only the first ten characters of
            // ustvarjeno are kept.
            val row = profile.makeTextView(
                "${order.optInt("kolicina")} × ${productLabels[order.optString("izdelek")] ?: order.optString("izdelek")}" +
                (if (variant.isNotEmpty()) " · $variant" else "") +
                "\n${order.optString("ustvarjeno").take(10)} · $status$price" +
                invoice + orderNumber,
                size = 13f,
            )
            row.setPadding(0, profile.dp(6), 0, profile.dp(6))
            profile.ordersBox.addView(row)
        }
    }
}
