/*
 * Fetches a root object and a block list for one activity id on the IO dispatcher, then rebuilds
 * the given container with the views it makes. The container gets a header, one row per entry of
 * "bloki", an azimuth row when "strelne_line" is non-empty, one row per "rocni" entry and, for
 * managers, a pair of action buttons. The private builders return styled views whose clicks are
 * wrapped in ButtonClickListener with a number per builder. Whether edit, remove and add controls
 * appear depends on three preference flags and, for block rows, on isEditable. Callers need a
 * coroutine on the UI thread, because the view work follows the IO switches.
 */
package app.tasks

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import si.pelravia.mejniki.ui.MainActivity
import app.util.Strings

object BlockListRenderer {

    // The icon buttons show their word beside the icon: the stand-in icons alone do not tell edit from remove.
    private fun iconWithWord(activity: MainActivity, density: Float, iconRes: Int, word: String, colorRes: Int): TextView {
        return TextView(activity).apply {
            text = word
            gravity = 16
            setTextColor(ContextCompat.getColor(this.context, colorRes))
            setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0)
            // Sizes are in dp and scaled by density to pixels, e.g. 4 dp at density 2.75 gives
            // 11.0, which truncates to 11 px.
            compoundDrawablePadding = (4 * density).toInt()
            // The icon is tinted with the same color as the word, so both change together when
            // colorRes changes.
            compoundDrawableTintList = ColorStateList.valueOf(ContextCompat.getColor(this.context, colorRes))
        }
    }

    private fun createIconButton(activity: MainActivity, density: Float, iconRes: Int, contentDescription: String, clickListener: () -> Any?): TextView {
        return iconWithWord(activity, density, iconRes, contentDescription, 2131034218).apply {
            this.contentDescription = contentDescription
            val padding = (7 * density).toInt()
            setPadding(padding, padding, padding, padding)
            setBackgroundResource(2131165316)
            val size = (34 * density).toInt()
            // The height is fixed at 34 dp scaled by density, and the start margin keeps
            // neighbouring buttons in a row apart.
            layoutParams = LinearLayout.LayoutParams(-2, size).apply {
                marginStart = (6 * density).toInt()
            }
            setOnClickListener(ButtonClickListener(10, clickListener))
        }
    }

    private fun createFilledIconButton(activity: MainActivity, density: Float, iconRes: Int, contentDescription: String, clickListener: () -> Any?): TextView {
        return iconWithWord(activity, density, iconRes, contentDescription, 2131034882).apply {
            this.contentDescription = contentDescription
            val padding = (8 * density).toInt()
            setPadding(padding, padding, padding, padding)
            val size = (34 * density).toInt()
            background = GradientDrawable().apply {
                // A radius of half the height gives fully rounded ends, e.g. 34 dp at density 2 is
                // 68 px high with a 34 px radius.
                cornerRadius = size / 2f
                setColor(ContextCompat.getColor(context, 2131034883))
            }
            layoutParams = LinearLayout.LayoutParams(-2, size).apply {
                marginStart = padding
            }
            setOnClickListener(ButtonClickListener(11, clickListener))
        }
    }

    private fun createActionButton(activity: MainActivity, density: Float, text: String, isPrimary: Boolean, isEnabled: Boolean, clickListener: () -> Any?): Button {
        return Button(activity, null, 0, 2131820856).apply {
            this.text = text
            textSize = 14f
            isAllCaps = false
            minHeight = 0
            minimumHeight = (42 * density).toInt()
            setBackgroundResource(if (isPrimary) 2131165317 else 2131165318)
            // Clearing the tint and the state list animator lets the background resource show as
            // drawn, without theme tint or press elevation.
            backgroundTintList = null
            stateListAnimator = null
            setTextColor(ContextCompat.getColor(this.context, if (isPrimary) 2131034882 else 2131034886))
            // A width of 0 with weight 1 makes the buttons in one row share the free width
            // equally.
            layoutParams = LinearLayout.LayoutParams(0, (42 * density).toInt(), 1f)
            setOnClickListener(ButtonClickListener(9, clickListener))
            // The disabled styling must come after the primary/secondary styling, because it
            // overwrites the background and text color set above.
            if (!isEnabled) {
                this.isEnabled = false
                alpha = 0.45f
                setBackgroundResource(2131165318)
                setTextColor(ContextCompat.getColor(this.context, 2131034219))
            }
        }
    }

    private fun createInfoRow(activity: MainActivity, density: Float, text: String, actions: List<View>): LinearLayout {
        return LinearLayout(activity).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = 16
            val vPad = (4 * density).toInt()
            setPadding(0, vPad, 0, vPad)
            addView(TextView(activity).apply {
                this.text = text
                textSize = 13f
                setTextColor(ContextCompat.getColor(this.context, 2131034218))
            }, LinearLayout.LayoutParams(0, -2, 1f))
            for (action in actions) {
                addView(action)
            }
        }
    }

    suspend fun renderBlocks(
        activity: MainActivity,
        container: LinearLayout,
        isEditable: Boolean,
        activityId: Int,
        itemInputHandler: MapBlockItem,
        workspaceToken: Double,
        actionDefinitions: Double
    ) {
        // Any failure of the root fetch becomes null and the method returns before the container
        // is touched, so old contents and visibility stay as they were.
        val root = runCatching { withContext(Dispatchers.IO) { runJob<JSONObject>(FetchByIdLambda(activityId, null)) } }.getOrNull() ?: return
        // Unlike the root fetch, a failed or missing block list falls back to an empty array and
        // rendering goes on.
        val blocks = runCatching { withContext(Dispatchers.IO) { runJob<JSONObject>(FetchNodeBlocks(activityId, null)) } }.getOrNull()?.optJSONArray("bloki") ?: JSONArray()
        val rocni = root.optJSONArray("rocni") ?: JSONArray()
        // izpeljani is only counted in the emptiness check below and is never rendered.
        val izpeljani = root.optJSONArray("izpeljani") ?: JSONArray()
        val strelneLine = root.optJSONArray("strelne_line")
        // A missing or empty "strelne_line" array both give false, and then the object azimuth row
        // is skipped.
        val hasStrelneLine = (strelneLine?.length() ?: 0) > 0
        // Management controls are shown when any one of the three flags is true, and a missing
        // flag counts as false.
        val canManage = Analytics.prefs.getBoolean("uredi", false) ||
                Analytics.prefs.getBoolean("moderator", false) ||
                Analytics.prefs.getBoolean("urednik", false)

        // With nothing to list and no right to add, the section is left as it was instead of
        // showing only a header.
        if (rocni.length() == 0 && izpeljani.length() == 0 && blocks.length() == 0 && !canManage) return

        val density = activity.resources.displayMetrics.density
        // The container is cleared before anything is added, so calling this again does not
        // duplicate rows.
        container.removeAllViews()
        container.visibility = View.VISIBLE

        container.addView(TextView(activity).apply {
            text = Strings.pick("SEZNAM BLOKOV", "LIST OF BLOCKS")
            textSize = 11f
            letterSpacing = 0.14f
            typeface = TypefaceHolder.defaultTypeface
            setTextColor(ContextCompat.getColor(this.context, 2131034219))
            setPadding(0, 0, 0, (4 * density).toInt())
        })

        if (blocks.length() > 0) {
            val typeNames = mapOf("vhod" to "Vhod", "bojni_blok" to Strings.pick("Bojni blok", "Combat block"), "opazovalnica" to Strings.pick("Opazovalnica", "Observation post"), "fotofonika" to Strings.pick("Fotofonika", "Photophone"))
            val typeShort = mapOf("vhod" to "V", "bojni_blok" to "B", "opazovalnica" to "O", "fotofonika" to "F")
            for (i in 0 until blocks.length()) {
                val block = blocks.getJSONObject(i)
                val type = block.optString("vrsta")
                val blockId = block.getInt("id")
                // A null podtip gives an empty subtype, and underscores become spaces.
                val subtype = if (block.isNull("podtip")) "" else block.optString("podtip").replace('_', ' ')
                val azimuthsArray = block.optJSONArray("azimuti")
                // The "azimuti" array takes precedence over the single "azimut". Each value is
                // rounded and reduced modulo 360, e.g. 359.6 rounds to 360 and shows as 0. With
                // neither present the list is empty and the label gets no arrow part.
                val azimuths: List<Int> = if (azimuthsArray != null && azimuthsArray.length() > 0) {
                    (0 until azimuthsArray.length()).map { Math.round(azimuthsArray.optDouble(it)).toInt() % 360 }
                } else if (!block.isNull("azimut")) {
                    listOf(Math.round(block.optDouble("azimut")).toInt() % 360)
                } else {
                    emptyList()
                }
                val name = if (block.isNull("naziv")) "" else block.optString("naziv")
                // An unknown vrsta falls back to the bullet mark and uses the raw vrsta string as
                // its name.
                val shortName = typeShort[type] ?: "•"
                val typeName = typeNames[type] ?: type
                // Empty parts are left out, e.g. a combat block with no subtype or name and
                // azimuths 90 and 270 reads "B  Combat block  ↗ 90, 270°".
                val label = "$shortName  $typeName" +
                        (if (subtype.isNotBlank()) " · $subtype" else "") +
                        (if (name.isNotBlank()) " · $name" else "") +
                        (if (azimuths.isNotEmpty()) "  \u2197 ${azimuths.joinToString()}°" else "")
                // Block rows need both the management right and isEditable, while rocni rows
                // further down need only the management right.
                val actions = if (canManage && isEditable) listOf(
                    createFilledIconButton(activity, density, 2131165391, Strings.pick("Uredi blok", "Edit block"), MapPointCallback(itemInputHandler, activity, activityId, workspaceToken, actionDefinitions, block)),
                    createFilledIconButton(activity, density, 2131165393, Strings.pick("Odstrani blok", "Remove block"), RemoveConfirmAction(activity, blockId, container, activityId, workspaceToken, actionDefinitions, isEditable, itemInputHandler, 0))
                ) else emptyList()
                container.addView(createInfoRow(activity, density, label, actions))
            }
        }

        if (hasStrelneLine) {
            val azimuthObjekta = if (root.isNull("azimut_objekta")) null else root.optDouble("azimut_objekta")
            // Math.round gives a Long, which is then reduced modulo 360, e.g. 725.4 rounds to 725
            // and shows as 5°. A null value shows the "not set" text instead.
            val azimut = azimuthObjekta?.let { "${Math.round(it) % 360}°" } ?: Strings.pick("ni dolo\u010den", "not set")
            val label = Strings.pick("Azimut objekta: ", "Object azimuth: ") + azimut
            val actions = if (canManage) listOf(
                Button(activity, null, 0, 2131820857).apply {
                    text = Strings.pick("Nastavi", "Set")
                    textSize = 12f
                    minHeight = 0
                    minimumHeight = (34 * density).toInt()
                    isAllCaps = false
                    setBackgroundResource(2131165316)
                    backgroundTintList = null
                    stateListAnimator = null
                    setTextColor(ContextCompat.getColor(this.context, 2131034218))
                    // A fresh MapItemAction with mode 0 is built and invoked on each tap. Unlike
                    // the other buttons, this click is not wrapped in ButtonClickListener.
                    setOnClickListener { MapItemAction(itemInputHandler, activity, activityId, workspaceToken, actionDefinitions, 0).invoke() }
                },
            ) else emptyList()
            container.addView(createInfoRow(activity, density, label, actions))
        }

        for (i in 0 until rocni.length()) {
            val item = rocni.getJSONObject(i)
            val itemId = item.getInt("id")
            // optDouble yields NaN when "azimut" is absent, and Math.round(NaN) is 0, so such an
            // entry reads "↗ 0°".
            val label = "\u2197 ${Math.round(item.optDouble("azimut")) % 360}°"
            val actions = if (canManage) listOf(
                createIconButton(activity, density, 2131165391, Strings.pick("Uredi", "Edit"), MapItemAction(itemInputHandler, activity, activityId, workspaceToken, actionDefinitions, 1)),
                createIconButton(activity, density, 2131165393, Strings.pick("Odstrani", "Remove"), RemoveConfirmAction(activity, itemId, container, activityId, workspaceToken, actionDefinitions, isEditable, itemInputHandler, 1))
            ) else emptyList()
            container.addView(createInfoRow(activity, density, label, actions))
        }

        if (canManage) {
            container.addView(LinearLayout(activity).apply {
                orientation = LinearLayout.HORIZONTAL
                setPadding(0, (6 * density).toInt(), 0, 0)
                addView(createActionButton(activity, density, Strings.pick("Dodaj blok", "Add block"), false, true, MapItemAction(itemInputHandler, activity, activityId, workspaceToken, actionDefinitions, 2)))
                // A fixed 6 dp spacer separates the two weighted buttons.
                addView(View(activity), LinearLayout.LayoutParams((6 * density).toInt(), 1))
                // The edit button uses the primary style only when isEditable is true, and it is
                // enabled only when at least one block was fetched.
                addView(createActionButton(activity, density, Strings.pick("Uredi bloke", "Edit blocks"), isEditable, blocks.length() > 0, MapDrawTask(activity, container, activityId, workspaceToken, actionDefinitions, isEditable, itemInputHandler)))
            })
        }
    }
}
