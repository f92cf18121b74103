/*
 * Loads account statistics off the main thread through a StatisticsLoader job, then rebuilds
 * host.kpiBox from scratch on the caller's context. A null result leaves only a muted dash.
 * Otherwise ten label/value pairs are taken from the top-level counts and the nested "znacke"
 * object. They are laid out two per row as rounded, bordered cards, each showing the number in the
 * accent colour above an uppercase caption. The host supplies the activity, translations, colours,
 * dp conversion and the text-view factory.
 */
package app.tasks

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.R

/**
 * Fetches aggregate account statistics and renders the KPI stat boxes
 * (edits, new entries, photos, visits…). Updates the screen's kpiBox.
 */
class KpiBoxLoader(private val host: ProfileScreen) {

    suspend operator fun invoke() {
        // The statistics fetch runs on the IO dispatcher, and the code below resumes on the
        // caller's context; a null result selects the placeholder branch.
        val s = withContext(Dispatchers.IO, suspendBlock<org.json.JSONObject?>(StatisticsLoader(2, null)))

        // Clearing first makes each call replace the earlier boxes instead of adding more below
        // them.
        host.kpiBox.removeAllViews()
        if (s == null) {
            host.kpiBox.addView(
                host.createTextView("—", 12f, host.mutedColor))
            return
        }

        // optInt returns 0 for a missing key, and a missing "znacke" object also falls back to 0
        // through the elvis, so absent fields show 0 instead of failing.
        val znacke = s.optJSONObject("znacke")
        val stats = listOf(
            host.translator("k_urejanja") to s.optInt("urejanja"),
            host.translator("k_novi") to s.optInt("novi_zapisi"),
            host.translator("k_foto") to s.optInt("fotografije"),
            host.translator("k_obiski") to s.optInt("obiski"),
            host.translator("k_obiskani") to s.optInt("obiskani_zapisi"),
            host.translator("k_prilj") to (znacke?.optInt("priljubljeno") ?: 0),
            host.translator("k_se") to (znacke?.optInt("moram_obiskati") ?: 0),
            host.translator("k_lok") to s.optInt("lokacije"),
            host.translator("k_3d") to s.optInt("modeli_3d"),
            host.translator("k_obj") to s.optInt("objave")
        )

        // Two boxes per row
        for (row in stats.chunked(2)) {
            val rowView = LinearLayout(host.activity).apply {
                orientation = LinearLayout.HORIZONTAL
            }

            // The ten pairs make five full rows of two; with an odd count, the last box would have
            // its row to itself and stretch across the full width.
            for ((label, value) in row) {
                val box = LinearLayout(host.activity).apply {
                    orientation = LinearLayout.VERTICAL
                    setPadding(host.dp(12), host.dp(10), host.dp(12), host.dp(10))
                    background = GradientDrawable().apply {
                        setColor(ContextCompat.getColor(host.activity, R.color.mj_card))
                        setStroke(host.dp(1), 0x33000000)
                        cornerRadius = host.dp(6).toFloat()
                    }
                }
                
                box.addView(
                    host.createTextView(value.toString(), 24f,
                        host.accentColor, Typeface.BOLD))
                
                box.addView(
                    host.createTextView(label.uppercase(), 9f,
                        host.mutedColor, Typeface.NORMAL, allCaps = true))

                // A width of 0 with weight 1 splits the row's width equally between the boxes in
                // that row.
                val params = LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1f).apply {
                    setMargins(host.dp(3), host.dp(3), host.dp(3), host.dp(3))
                }
                rowView.addView(box, params)
            }

            host.kpiBox.addView(rowView)
        }
    }
}
