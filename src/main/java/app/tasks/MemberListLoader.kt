package app.tasks

import android.graphics.Typeface
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import coil.load
import coil.transform.CircleCropTransformation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util.Strings
import app.fort.api.FortApi
import org.json.JSONArray
import si.pelravia.mejniki.R

internal suspend fun ProfileScreen.memberListLoader(list: LinearLayout) {
        try {
            // Any failure in this block, including the fetch, ends in the paid-membership notice.
            val arr = withContext(Dispatchers.IO) { runJob<JSONArray>(FetchContactsCoroutine(2, null)) }
            // Cleared first so repeated loads don't duplicate rows; an empty array leaves only the
            // placeholder.
            list.removeAllViews()
            if (arr.length() == 0) list.addView(
                makeTextView(Strings.pick("Za zdaj ni članov v imeniku.", "No members in the directory yet."), 12f, mutedColor, paddingDp = 24)
            )
            for (i in 0 until arr.length()) {
                val c = arr.getJSONObject(i)
                val row = LinearLayout(activity).apply {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL
                    setPadding(0, dp(6), 0, dp(6))
                }
                val avatar = ImageView(activity).also { img ->
                    val url = FortApi.absoluteUrl(if (c.isNull("avatar")) null else c.optString("avatar").ifBlank { null })
                    if (url != null) {
                        img.load(url) {
                            transformations(CircleCropTransformation())
                        }
                    } else {
                        img.setImageResource(R.drawable.ic_avatar)
                    }
                }
                row.addView(avatar, LinearLayout.LayoutParams(dp(40), dp(40)).apply { marginEnd = dp(10) })
                val textCol = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
                val ime = "${c.optString("ime")} ${c.optString("priimek")}"
                textCol.addView(makeTextView(ime, 14f, primaryColor, style = Typeface.BOLD, paddingDp = 16))
                // Null and blank contacts are dropped, so a member with neither gets only the name
                // line.
                listOf(
                    if (c.isNull("email")) null else c.optString("email"),
                    if (c.isNull("telefon")) null else c.optString("telefon")
                )
                    .filterNotNull()
                    .filter { !it.isBlank() }
                    .forEach { contact ->
                        textCol.addView(
                            makeTextView(contact, 12f, mutedColor, paddingDp = 24)
                        )
                    }
                row.addView(textCol)
                list.addView(row)
            }
        } catch (e: Exception) {
            showToast(Strings.pick("Imenik je na voljo članom s plačano članarino.", "The directory is available to members with paid membership."))
        }
    }
