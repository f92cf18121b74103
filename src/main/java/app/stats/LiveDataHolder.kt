package app.stats

import android.widget.LinearLayout
import org.json.JSONArray
import org.json.JSONObject
import si.pelravia.mejniki.ui.AdminActivity

/**
 * Fills the shop's statistics card: one line per row of the server's `skupaj` list, its values joined
 * in the order the server gives them. [kind] is the id the decompiled callers give this lambda (2).
 */
class LiveDataHolder(private val rows: JSONArray, private val activity: AdminActivity, @JvmField val kind: Int) :
    (LinearLayout) -> Unit {

    /**
     * Adds one text view per row to the card, in row order.
     */
    override fun invoke(card: LinearLayout) {
        for (i in 0 until rows.length()) {
            val row = rows.opt(i)
            // Blank cells are dropped, e.g. {a:1, b:null, c:2} gives "1 · 2". Rows that are not
            // objects show their toString().
            val text = if (row is JSONObject) {
                row.keys().asSequence().map { key -> cell(row, key) }.filter { it.isNotBlank() }.joinToString(" · ")
            } else row?.toString() ?: ""
            card.addView(activity.makeText(text, 13f))
        }
    }

    /** Amounts are shown as money, everything else as the server wrote it. */
    private fun cell(row: JSONObject, key: String): String {
        if (row.isNull(key)) return ""
        val value = row.opt(key)
        // Only numbers under keys starting with znesek, vsota or promet become money. A string
        // amount is shown as sent.
        return if (value is Number && (key.startsWith("znesek") || key.startsWith("vsota") || key.startsWith("promet")))
            activity.formatEuro(value.toDouble()) else value.toString()
    }
}
