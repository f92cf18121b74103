/*
 * Builds a super-admin screen in code: a toolbar, a horizontally scrolling tab row and a scrolling
 * content column, plus dialog editors for quotes, invoices and posts. onCreate closes the screen
 * unless the stored super_admin flag is set, then asks the server whether documents may be issued
 * and opens the tab named in pendingTitle. openTab loads data through runRequest, which runs the
 * loader on the IO dispatcher and hands the result to a handler, turning any exception into a
 * toast. The editors keep their working state in local lists and closures (item rows, chosen
 * gallery URIs, cover URI) that the dialog buttons read when saving. File, image and camera
 * results come back through three launchers registered as fields, each forwarding to whichever
 * callback field was set just before it was launched.
 */
package si.pelravia.mejniki.ui

import app.tasks.AdminActionHandler as AdminActions
import admin.AttachmentUpload
import app.tasks.OfferSubmitter as DocumentSave
import app.tasks.DocumentActionLambda as EntryCallbacks
import admin.Fonts
import app.tasks.PriceLineItem as ItemRow
import app.tasks.AdminPostSavedCallback as PostSavedHandler
import app.tasks.RecipientsCallback as RecipientsLoaded
import app.tasks.AdminResultHandler as TabDataHandler
import app.tasks.AdminAction as UserCardClick
import app.tasks.UserCardBuilder as UserCardContent
import android.app.AlertDialog
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.text.HtmlCompat
import androidx.lifecycle.lifecycleScope
import api.ApiClient
import app.tasks.Analytics as AppState
import coil.load
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util.Strings.pick as tr
import org.json.JSONArray
import org.json.JSONObject
import si.pelravia.mejniki.R
import java.io.File
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.Locale

/**
 * Shared screen state lives in the fields below: the open tab key, the user list with its sort and
 * search settings, and the pending picker and camera callbacks. A second block of members near the
 * end and the companion functions only forward to the main methods under other names.
 */
class AdminActivity : AppCompatActivity() {

    /**
     * Column inside the main ScrollView; every tab, message and user list is drawn into it after
     * its old children are removed. It is lateinit, so it must be assigned in onCreate before any
     * tab opens.
     */
    lateinit var contentLayout: LinearLayout
    /**
     * Emptied and refilled by renderTabs each time a tab opens, so the highlighted tab always
     * follows pendingTitle.
     */
    lateinit var tabsLayout: LinearLayout
    /**
     * Holds the result of ApiClient.canIssueInvoices() from onCreate; while it is false,
     * renderTabs leaves out the "racuni" tab. The first openTab runs only after it is set.
     */
    var superAdminPending = false
    /**
     * Receives the single URI chosen through pickFileLauncher. Every caller overwrites it right
     * before launching, so only the latest request is answered, and a cancelled pick (null URI)
     * never calls it.
     */
    var filePickCallback: ((Uri) -> Unit)? = null
    /**
     * Target file handed to the camera; kept here because TakePicture only reports a success flag,
     * not the URI.
     */
    var photoUri: Uri? = null
    /**
     * Called with photoUri once the camera reports a saved picture; takePhoto sets it before
     * launching.
     */
    var photoCallback: ((Uri) -> Unit)? = null
    /**
     * The comparator in renderUsers is reversed while this is false, so lists start in descending
     * order until a chip flips it.
     */
    @JvmField var sortAscending = false
    /**
     * Key of the open tab, read by renderTabs to mark the active tab; it starts on the users tab,
     * which onCreate opens first.
     */
    var pendingTitle = "uporabniki"
    /**
     * Stroke colour of every card that makeCard draws with a fill colour; also exposed as
     * colorAccent and primaryColor.
     */
    val greenAccent = -13722050
    /**
     * Exposed as colorMuted and dangerColor; nothing else in this class reads it.
     */
    val orangeAccent = -678365
    /**
     * Pairs of stored role key and display label; the first pair pairs an empty key with a dash
     * label.
     */
    @JvmField val roles = listOf(
        "" to "—",
        "super_admin" to "Super admin",
        "moderator" to "Moderator",
        "urednik_zdrm" to "Urednik zdrm-data",
        "creator" to "Creator",
        "editor" to "Editor",
        "objavljalec" to "Objavljalec"
    )
    /**
     * Single-item picker; the MIME filter comes from the launch argument, and a cancelled pick
     * yields null, which is ignored.
     */
    val pickFileLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            if (uri != null) filePickCallback?.invoke(uri)
        }
    // A document's attachments: several files at once (FileSelectionHandler holds the e-invoice's ZIP rule)
    var pickFilesCallback: ((List<Uri>) -> Unit)? = null
    /**
     * Multi-item picker; the callback gets the list as returned, which is empty when the user
     * cancels.
     */
    val pickFilesLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris -> pickFilesCallback?.invoke(uris) }
    /**
     * The camera writes into the URI passed to launch, so the result only says whether the file
     * was saved.
     */
    val takePhotoLauncher: ActivityResultLauncher<Uri> =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { saved ->
            val uri = photoUri
            // The callback runs only when the camera saved and a target URI exists; photoUri is
            // not cleared afterwards.
            if (saved && uri != null) photoCallback?.invoke(uri)
        }
    /**
     * Complete user list for the users tab; renderUsers sorts and filters a copy and leaves this
     * list unchanged.
     */
    var users: List<JSONObject> = emptyList()
    /**
     * JSON key the user list is ordered by; the sort chips in showUsers change it.
     */
    @JvmField var sortKey = "created_at"
    /**
     * Raw search text, kept so showUsers can refill the search box each time it rebuilds the tab.
     */
    var searchQuery = ""

    /**
     * Slovenian locale puts periods between thousands and a comma before decimals, so 1234.5
     * becomes "1.234,50 €".
     */
    fun formatEuro(amount: Double): String =
        String.format(Locale("sl", "SI"), "%,.2f €", amount)

    /**
     * Layout order is toolbar, tab strip, then the weighted content scroll; data loads only after
     * the layout is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the stored super_admin flag the activity finishes before building any view; the
        // return keeps the layout code from running on a finishing activity.
        if (!AppState.prefs.getBoolean("super_admin", false)) { finish(); return }

        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(ContextCompat.getColor(context, R.color.mn_blagajna_bg_dark))
        }

        val toolbar = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL; gravity = Gravity.CENTER_VERTICAL
            background = ContextCompat.getDrawable(context, R.drawable.mn_blagajna_header_gradient)
            setPadding(dp(4), dp(6), dp(12), dp(6))
        }
        // Back arrow that simply finishes the activity.
        toolbar.addView(Button(toolbar.context, null, 0, R.style.Theme_MejnkiPrehojenih_TextButton).apply {
            text = "←"; setOnClickListener { finish() }
        })
        // Profile tab, drawn inactive, with AdminActions(this, 4) as its tap handler.
        toolbar.addView(makeTab(tr("PROFIL", "PROFILE"), false,
            AdminActions(this@AdminActivity, 4)))
        // The ADMIN tab is always drawn active and does nothing when tapped.
        toolbar.addView(makeTab("ADMIN", true) { })
        root.addView(toolbar)

        tabsLayout = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL; setPadding(dp(8), dp(6), dp(8), dp(6))
        }
        // The tab row scrolls sideways so all tabs fit on narrow screens.
        root.addView(HorizontalScrollView(this).apply {
            isHorizontalScrollBarEnabled = false
            background = ContextCompat.getDrawable(context, R.drawable.mn_blagajna_header_gradient)
            addView(tabsLayout)
        })

        contentLayout = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL; setPadding(dp(12), dp(10), dp(12), dp(24))
        }
        // Height 0 with weight 1 makes the content scroll take all the space left under the
        // toolbar and tabs.
        root.addView(ScrollView(this).apply { addView(contentLayout) },
            LinearLayout.LayoutParams(-1, 0, 1f))
        // Same view published under the name content for callers that read that field.
        content = contentLayout
        setContentView(root)
        // Tabs are drawn only after the permission check returns, so the optional documents tab is
        // present on the very first render.
        lifecycleScope.launch {
            superAdminPending = ApiClient.canIssueInvoices()
            openTab(pendingTitle)
        }
    }

    /**
     * Builds a large dialog: bold title, a scrolling body that wraps content, and a wrapping
     * right-aligned row of buttons. Each triple is (label, primary style, action); a tap closes
     * the dialog only when the action returns exactly true, so false or any non-Boolean result
     * keeps it open, which lets a save reject invalid input. Returns the dialog already shown.
     */
    fun showDialog(title: String, content: View, buttons: List<Triple<String, Boolean, () -> Any?>>): AlertDialog {
        // lateinit because the button listeners refer to the dialog before it is created; they run
        // only after show().
        lateinit var okno: AlertDialog
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(ContextCompat.getColor(root.context, R.color.mn_blagajna_bg_dark))
        val heading = makeText(title, 18f, bold = true)
        heading.setPadding(dp(18), dp(16), dp(18), dp(6))
        root.addView(heading)
        val scroll = ScrollView(this)
        val body = LinearLayout(scroll.context)
        body.orientation = LinearLayout.VERTICAL
        body.setPadding(dp(18), dp(4), dp(18), dp(8))
        body.addView(content)
        scroll.addView(body)
        // Weight 1 lets the body scroll while the button row stays visible at the bottom.
        root.addView(scroll, LinearLayout.LayoutParams(-1, 0, 1f))
        val buttonRow = FlexboxLayout(this, null)
        buttonRow.flexWrap = FlexWrap.WRAP
        buttonRow.justifyContent = JustifyContent.FLEX_END
        buttonRow.setPadding(dp(12), dp(6), dp(12), dp(10))
        for ((label, primary, action) in buttons) {
            // The action reports whether the dialog may close.
            val button = makeButton(label, primary) { if (action() == true) okno.dismiss() }
            val params = FlexboxLayout.LayoutParams(-2, -2)
            params.setMargins(dp(4), dp(4), dp(4), dp(4))
            button.layoutParams = params
            buttonRow.addView(button)
        }
        root.addView(buttonRow)
        okno = AlertDialog.Builder(this).setView(root).create()
        // Resize mode shrinks the dialog when the keyboard opens instead of covering the buttons.
        okno.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        okno.show()
        // Size is set after show() to 96% of screen width and 90% of height; a 1080 × 2400 px
        // screen gives 1036 × 2160.
        okno.window?.setLayout(
            (resources.displayMetrics.widthPixels * 0.96).toInt(),
            (resources.displayMetrics.heightPixels * 0.9).toInt()
        )
        return okno
    }

    fun density(): Float = resources.displayMetrics.density

    /**
     * Rebuilds the tab row from scratch; the tab whose key equals pendingTitle is drawn active.
     */
    fun renderTabs() {
        tabsLayout.removeAllViews()
        val tabs = arrayListOf(
            "uporabniki" to tr("Uporabniki", "Users"),
            "objave" to tr("Objave", "Posts"),
            "dogodki" to tr("Dogodki", "Events"),
            "trgovina" to tr("Trgovina", "Shop")
        )
        // The documents tab is added last and only when the server allowed document issuing.
        if (superAdminPending) tabs.add("racuni" to tr("Ponudbe in računi", "Quotes & invoices"))
        for ((key, label) in tabs) {
            // Tapping a tab calls openTab, which redraws this row with the new active tab.
            val tab = makeTab(label, key == pendingTitle) { openTab(key) }
            val params = LinearLayout.LayoutParams(-2, -2)
            params.marginEnd = dp(6)
            tabsLayout.addView(tab, params)
        }
    }

    /**
     * Primary buttons get a different style from the plain text style. The TextView minimums are
     * cleared so only the 52dp view minimum height applies and short labels are not widened.
     */
    fun makeButton(label: String, primary: Boolean, onClick: () -> Any?): Button {
        val button = Button(this, null, 0, if (primary) 2131820856 else R.style.Theme_MejnkiPrehojenih_TextButton)
        button.text = label
        button.textSize = 14f
        button.minHeight = 0
        button.minimumHeight = dp(52)
        button.minWidth = 0
        button.setPadding(dp(14), 0, dp(14), 0)
        // The click return value is ignored here; showDialog wraps onClick itself to inspect it.
        button.setOnClickListener { onClick() }
        return button
    }

    /**
     * 52dp square icon button with 12dp padding, a tinted icon and a rounded outline; description
     * is its accessibility label.
     */
    fun makeIconButton(icon: Int, description: String, onClick: () -> Unit): ImageView {
        val view = ImageView(this)
        view.setImageResource(icon)
        view.setColorFilter(ContextCompat.getColor(this, R.color.mn_blagajna_text_primary))
        view.contentDescription = description
        view.setPadding(dp(12), dp(12), dp(12), dp(12))
        val drawable = GradientDrawable()
        drawable.cornerRadius = density() * 8
        drawable.setStroke(dp(1), ContextCompat.getColor(this, 2131034219))
        view.background = drawable
        view.layoutParams = LinearLayout.LayoutParams(dp(52), dp(52))
        view.setOnClickListener { onClick() }
        return view
    }

    /**
     * Refills list from users: sorts by sortKey as case-insensitive text, reverses the order
     * unless ascending, then filters by the search query. Values compare as text, so ISO
     * timestamps order chronologically while plain numbers order by their characters.
     */
    fun renderUsers(list: LinearLayout) {
        list.removeAllViews()
        var comparator: Comparator<JSONObject> =
            Comparator { a, b -> str(a, sortKey).compareTo(str(b, sortKey), ignoreCase = true) }
        // Query is trimmed and lowercased once; the haystack is lowercased the same way so
        // matching ignores case.
        val query = searchQuery.trim().lowercase(Locale.ROOT)
        if (!sortAscending) {
            comparator = comparator.reversed()
        }
        // A query shorter than 2 characters shows everyone. Name, surname and email are joined
        // with spaces, so a query spanning first and last name can match.
        val matches = users.sortedWith(comparator).filter { user ->
            if (query.length >= 2) {
                val haystack = (str(user, "ime") + " " + str(user, "priimek") + " " + str(user, "email"))
                    .lowercase(Locale.ROOT)
                haystack.contains(query)
            } else true
        }
        // Today as ISO yyyy-MM-dd text; comparing it with the same-format membership date as
        // strings orders them correctly.
        val today = LocalDate.now().toString()
        for (user in matches) {
            // Membership date cut to its date part; it counts as active when it is not blank and
            // not before today, so one that ends today is still active.
            val paidUntil = str(user, "claninina_do").take(10)
            val active = !paidUntil.isBlank() && paidUntil >= today
            // Each card gets UserCardClick(this, user, 3) as its tap action and
            // UserCardContent(this, user, active) to fill it.
            list.addView(makeCard(UserCardClick(this, user, 3), populate = UserCardContent(this, user, active)))
        }
        // With no matches, a single muted line replaces the cards.
        if (matches.isEmpty()) {
            list.addView(makeText(tr("Ni zadetkov.", "No results."), 13f, ContextCompat.getColor(this, 2131034219)))
        }
    }

    /**
     * With a fill colour, the card gets a rounded drawable in that colour, stroked with
     * greenAccent; otherwise it uses a drawable resource. Cards are full width with an 8dp gap
     * below and become clickable only when onTap is given. populate runs last, after the
     * background and layout params, and receives the card to add its children; its result is
     * ignored.
     */
    fun makeCard(onTap: (() -> Any?)? = null, fillColor: Int? = null,
                 populate: (LinearLayout) -> Any?): LinearLayout = LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(dp(12), dp(10), dp(12), dp(10))
        val drawable: Drawable? = if (fillColor != null) {
            GradientDrawable().apply {
                setColor(fillColor); cornerRadius = density() * 8; setStroke(dp(1), greenAccent)
            }
        } else ContextCompat.getDrawable(context, 2131165313)
        background = drawable
        layoutParams = LinearLayout.LayoutParams(-1, -2).apply { bottomMargin = dp(8) }
        if (onTap != null) {
            isClickable = true
            setOnClickListener { onTap() }
        }
        populate(this)
    }

    /**
     * Opens the quote or invoice editor. document is an existing one being edited, fromQuote
     * prefills a new document from a quote, and id is passed on to the save action. kind "racun"
     * selects invoice labels; any other kind gets quote labels.
     */
    fun showDocumentEditor(kind: String, document: JSONObject?, fromQuote: JSONObject?, id: Int?) {
        // An existing document takes precedence over the quote as the prefill source.
        val source = document ?: fromQuote
        // The recipient is stored as a JSON string inside the document; a missing or malformed
        // value yields an empty object, leaving all recipient inputs blank.
        val recipient = source?.let { runCatching { JSONObject(str(it, "prejemnik")) }.getOrNull() } ?: JSONObject()
        // Items are likewise a JSON array string; a parse failure gives an empty array, which
        // later produces one blank item row.
        val itemsJson = source?.let { runCatching { JSONArray(str(it, "postavke")) }.getOrNull() } ?: JSONArray()
        // Starts empty and is handed both to RecipientsLoaded and to DocumentSave, so both work on
        // the same list instance.
        val recipients = ArrayList<JSONObject>()
        val nameInput = makeInput(tr("Naziv", "Name"), str(recipient, "naziv"))
        val addressInput = makeInput(tr("Naslov", "Address"), str(recipient, "naslov"))
        val postcodeInput = makeInput(tr("Pošta in kraj", "Postcode and city"), str(recipient, "posta_kraj"))
        val countryInput = makeInput(tr("Država", "Country"), str(recipient, "drzava"))
        val taxInput = makeInput(tr("Davčna številka", "Tax number"), str(recipient, "davcna"))
        val emailInput = makeInput("E-pošta", str(recipient, "email"))
        emailInput.inputType = 33
        // Editing keeps the document's stored date (first 10 characters); new documents, including
        // ones from a quote, start with today's ISO date.
        val date = if (document != null) str(document, "datum").take(10) else LocalDate.now().toString()
        val dateInput = makeInput("yyyy-MM-dd", date)
        val introInput = makeInput(tr("Uvodno besedilo (neobvezno)", "Intro text (optional)"),
            source?.let { str(it, "uvod") } ?: "", true)
        // At first the spinner holds only the new-recipient choice; RecipientsLoaded gets the
        // spinner and all recipient inputs once the list arrives.
        val options = listOf(tr("— nov prejemnik —", "— new recipient —"))
        val spinner = Spinner(this)
        spinner.adapter = ArrayAdapter(spinner.context, android.R.layout.simple_spinner_dropdown_item, options)
        spinner.setSelection(0)
        // The request runs asynchronously, so the dialog is already open before the saved
        // recipients load.
        runRequest({ ApiClient.recipients() },
            RecipientsLoaded(recipients, spinner, this, nameInput, addressInput, postcodeInput, countryInput,
                taxInput, emailInput))
        val itemsLayout = LinearLayout(this)
        itemsLayout.orientation = LinearLayout.VERTICAL
        val totals = makeText("", 13f)
        totals.setPadding(0, dp(10), 0, 0)
        totals.setLineSpacing(0f, 1.15f)
        val rows = ArrayList<ItemRow>()
        // One watcher is shared by every input of every row, so any edit recomputes all totals.
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateTotals(rows, totals)
            }
        }
        // A new document, or one whose items failed to parse, starts with one blank row.
        if (itemsJson.length() == 0) {
            addItemRow(rows, itemsLayout, watcher, totals, null)
        } else {
            for (i in 0 until itemsJson.length()) {
                addItemRow(rows, itemsLayout, watcher, totals, itemsJson.getJSONObject(i))
            }
        }
        val savedLabel = sectionLabel(tr("Shranjeni prejemnik", "Saved recipient"))
        val nameLabel = sectionLabel(tr("Naziv", "Name"))
        val addressLabel = sectionLabel(tr("Naslov", "Address"))
        val postcodeLabel = sectionLabel(tr("Pošta in kraj", "Postcode and city"))
        val countryLabel = sectionLabel(tr("Država", "Country"))
        val taxLabel = sectionLabel(tr("Davčna številka", "Tax number"))
        val emailLabel = sectionLabel("E-pošta")
        val dateLabel = sectionLabel(tr("Datum (yyyy-MM-dd)", "Date (yyyy-MM-dd)"))
        val introLabel = sectionLabel(tr("Uvod", "Intro"))
        val itemsLabel = sectionLabel(tr("Postavke", "Items"))
        // Adds another blank row using the same rows list, watcher and totals view.
        val addButton = makeRoundButton("+") { addItemRow(rows, itemsLayout, watcher, totals, null) }
        val note = makeText(
            tr("Na dokumentu je izpisano: »Izdajatelj po 94. členu ZDDV-1 ni davčni zavezanec.«",
                "The document states: “The issuer is not a VAT payer under Art. 94 of ZDDV-1.”"), 11f,
            ContextCompat.getColor(this, 2131034219))
        note.setPadding(0, dp(8), 0, 0)
        val form = column(savedLabel, spinner, nameLabel, nameInput, addressLabel, addressInput, postcodeLabel,
            postcodeInput, countryLabel, countryInput, taxLabel, taxInput, emailLabel, emailInput, dateLabel,
            dateInput, introLabel, introInput, itemsLabel, itemsLayout, addButton, totals, note)
        // Title priority: editing an existing document, then a new invoice from a quote, then a
        // new invoice, and otherwise a new quote.
        val title = if (document != null) {
            tr("Uredi ", "Edit ") + str(document, "stevilka")
        } else if (kind == "racun" && fromQuote != null) {
            tr("Nov račun iz ponudbe ", "New invoice from quote ") + str(fromQuote, "stevilka")
        } else if (kind == "racun") {
            tr("Nov račun", "New invoice")
        } else {
            tr("Nova ponudba", "New quote")
        }
        // Cancel returns true, so the dialog closes without saving.
        val cancel = Triple<String, Boolean, () -> Boolean>(tr("Prekliči", "Cancel"), false, { true })
        val saveLabel = if (document != null) {
            tr("Shrani", "Save")
        } else if (kind == "racun") {
            tr("Ustvari račun", "Create invoice")
        } else {
            tr("Ustvari ponudbo", "Create quote")
        }
        // DocumentSave reads every input and the shared rows and recipients lists; the dialog
        // closes only if it returns true.
        val save = Triple<String, Boolean, () -> Any?>(saveLabel, true,
            DocumentSave(nameInput, this, rows, addressInput, postcodeInput, countryInput, taxInput, emailInput,
                kind, introInput, dateInput, id, recipients, document))
        showDialog(title, form, listOf(cancel, save))
    }

    /**
     * Builds one item box, registers its four inputs with the shared watcher, appends the row to
     * rows and redraws totals. item is null for a blank row.
     */
    fun addItemRow(rows: ArrayList<ItemRow>, itemsLayout: LinearLayout, watcher: TextWatcher, totals: TextView,
                   item: JSONObject?) {
        val descriptionInput = makeInput(tr("Opis postavke", "Item description"),
            item?.let { str(it, "opis") } ?: "")
        // The ".0" suffix is stripped, so a quantity of 2.0 shows "2" while 2.5 stays "2.5"; a
        // missing quantity defaults to 1.
        val quantityInput = makeInput("",
            if (item != null) item.optDouble("kolicina", 1.0).toString().removeSuffix(".0") else "1",
            numeric = true)
        // Price is not stripped: 12.0 shows "12.0", an item without a price shows "0.0", and a
        // blank row shows nothing.
        val priceInput = makeInput("", item?.optDouble("cena", 0.0)?.toString() ?: "", numeric = true)
        val discount = if (item != null) item.optDouble("popust_pct", 0.0).toString().removeSuffix(".0") else "0"
        val discountInput = makeInput("", discount, numeric = true)
        for (input in listOf(descriptionInput, quantityInput, priceInput, discountInput)) {
            input.addTextChangedListener(watcher)
        }
        val row = ItemRow(descriptionInput, quantityInput, priceInput, discountInput)
        rows.add(row)
        // lateinit because the remove action refers to the box before it is assigned below; the
        // action runs only after it is tapped.
        lateinit var rowLayout: LinearLayout
        val box = LinearLayout(this)
        box.orientation = LinearLayout.VERTICAL
        val border = GradientDrawable()
        border.setStroke(dp(1), ContextCompat.getColor(this, 2131034219))
        border.cornerRadius = density() * 6
        box.background = border
        box.setPadding(dp(8), dp(6), dp(8), dp(8))
        box.addView(descriptionInput)
        val fields = LinearLayout(box.context)
        fields.orientation = LinearLayout.HORIZONTAL
        fields.gravity = Gravity.BOTTOM
        // Removal drops the row from both the rows list and the layout, then recomputes; all rows
        // may be removed, leaving every total at zero.
        val removeButton = makeRoundButton("−") {
            rows.remove(row)
            itemsLayout.removeView(rowLayout)
            updateTotals(rows, totals)
        }
        (removeButton.layoutParams as LinearLayout.LayoutParams).bottomMargin = dp(4)
        fields.addView(removeButton)
        fields.addView(labeledField(tr("Količina", "Quantity"), quantityInput, 1f))
        fields.addView(labeledField(tr("Znesek €", "Amount €"), priceInput, 1.4f))
        fields.addView(labeledField(tr("Popust %", "Discount %"), discountInput, 1f))
        box.addView(fields)
        val params = LinearLayout.LayoutParams(-1, -2)
        params.bottomMargin = dp(8)
        box.layoutParams = params
        rowLayout = box
        itemsLayout.addView(box)
        // Totals are recomputed so the new row counts; a row with a blank description is skipped
        // in any case.
        updateTotals(rows, totals)
    }

    /**
     * Width 0 lets the weights share the row space, giving quantity, amount and discount a 1 : 1.4
     * : 1 split after the remove button.
     */
    fun labeledField(label: String, input: EditText, weight: Float): LinearLayout {
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        layout.addView(makeText(label, 10f, ContextCompat.getColor(this, 2131034219), labelFont = true))
        layout.addView(input)
        val params = LinearLayout.LayoutParams(0, -2, weight)
        params.marginStart = dp(4)
        layout.layoutParams = params
        return layout
    }

    /**
     * Only rows with a non-blank description count. For each, amount = price × quantity and
     * discount = amount × percent / 100; quantity 2, price 10 and 15% give amount 20, discount 3
     * and net 17. The VAT line is always 0, so the final total equals net. Fields that don't parse
     * count as 0.
     */
    fun updateTotals(rows: ArrayList<ItemRow>, totals: TextView) {
        val filled = rows.filter { !it.descriptionField.text.isBlank() }
        var subtotal = 0.0
        var discount = 0.0
        for (row in filled) {
            val quantity = parseNumber(row.quantityField)
            val amount = parseNumber(row.priceField) * quantity
            subtotal += amount
            discount += parseNumber(row.discountField) * amount / 100
        }
        val net = subtotal - discount
        totals.text = tr("Seštevek: ", "Subtotal: ") + formatEuro(subtotal) + "\n" +
                tr("Seštevek popusta: ", "Total discount: ") + (if (discount > 0.004) "−" else "") +
                formatEuro(discount) + "\n" + tr("Delna vsota: ", "Net: ") + formatEuro(net) +
                "\nDDV 0 %: " + formatEuro(0.0) + "\n" + tr("KONČNI ZNESEK: ", "TOTAL: ") + formatEuro(net)
    }

    /**
     * Accepts a comma decimal: "12,5" gives 12.5, while blank or unparseable text, such as
     * "1.234,5", gives 0.0.
     */
    fun parseNumber(input: EditText): Double =
        input.text.toString().replace(',', '.').toDoubleOrNull() ?: 0.0

    /**
     * Stores the tab key, redraws the tabs and shows a loading line, then starts that tab's
     * request with a TabDataHandler carrying its own code. An unknown key leaves the loading line
     * in place.
     */
    fun openTab(tab: String) {
        pendingTitle = tab
        renderTabs()
        showMessage(tr("Nalagam …", "Loading …"))
        when (tab) {
            "objave" -> runRequest({ ApiClient.posts() }, TabDataHandler(this, 6))
            "uporabniki" -> runRequest({ ApiClient.users() }, TabDataHandler(this, 9))
            "racuni" -> runRequest({ ApiClient.documents() }, TabDataHandler(this, 11))
            "trgovina" -> runRequest({ ApiClient.shop() }, TabDataHandler(this, 1))
            "dogodki" -> runRequest({ ApiClient.events() }, TabDataHandler(this, 0))
        }
    }

    /**
     * 40dp circular text button used for adding and removing item rows.
     */
    fun makeRoundButton(label: String, onClick: () -> Unit): TextView {
        val view = TextView(this)
        view.text = label
        view.textSize = 20f
        view.gravity = Gravity.CENTER
        view.setTextColor(ContextCompat.getColor(view.context, 2131034882))
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.OVAL
        drawable.setColor(ContextCompat.getColor(view.context, 2131034883))
        view.background = drawable
        view.layoutParams = LinearLayout.LayoutParams(dp(40), dp(40))
        view.setOnClickListener { onClick() }
        return view
    }

    /** Toggles a style span (or underline) on the selected text. */
    fun toggleSpan(input: EditText, style: Int?, underline: Boolean) {
        // A negative selection index becomes 0, and the ends are ordered because a selection can
        // run backwards.
        var start = input.selectionStart
        if (start < 0) start = 0
        var end = input.selectionEnd
        if (end < 0) end = 0
        val min = Math.min(start, end)
        val max = Math.max(start, end)
        // With nothing selected, only a toast appears and the text is untouched.
        if (min == max) {
            Toast.makeText(this, tr("Najprej izberi besedilo", "Select text first"), Toast.LENGTH_SHORT).show()
            return
        }
        val text = input.text
        // Underline toggles on presence: if any underline overlaps the selection, each such span
        // is removed whole, including parts outside the selection; otherwise one new span covers
        // the selection.
        if (underline) {
            val spans = text.getSpans(min, max, UnderlineSpan::class.java)
            if (spans.isEmpty()) {
                text.setSpan(UnderlineSpan(), min, max, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else {
                for (span in spans) text.removeSpan(span)
            }
        } else {
            val spans = text.getSpans(min, max, StyleSpan::class.java)
            // Only spans of the requested style count, so making italic text bold adds a bold span
            // instead of removing the italic.
            val matching = spans.filter { style != null && it.style == style }
            if (matching.isNotEmpty()) {
                for (span in matching) text.removeSpan(span)
            } else {
                // Exclusive-exclusive bounds keep text typed at either edge from taking on the new
                // style.
                text.setSpan(StyleSpan(style!!), min, max, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    /**
     * Small uppercase label font with 0.1 letter spacing, used as the heading above each form
     * field.
     */
    fun sectionLabel(text: String): TextView {
        val view = makeText(text.uppercase(Locale.ROOT), 10f, ContextCompat.getColor(this, 2131034219), true, true)
        view.letterSpacing = 0.1f
        view.setPadding(0, dp(10), 0, dp(2))
        return view
    }

    /**
     * Fetches the entry by id and hands the result to EntryCallbacks(this, id, 2).
     */
    fun loadEntry(id: Int) {
        runRequest({ ApiClient.entry(id) }, EntryCallbacks(this, id, 2))
    }

    /**
     * Multiline inputs get at least 3 lines and top gravity. Both multiline and numeric replace
     * inputType, and numeric is applied last, so it wins when both are set.
     */
    fun makeInput(hint: String, value: String = "", multiline: Boolean = false, numeric: Boolean = false): EditText {
        val input = EditText(this)
        input.hint = hint
        input.setText(value)
        input.setTextColor(ContextCompat.getColor(this, R.color.mn_blagajna_text_primary))
        input.setHintTextColor(ContextCompat.getColor(this, 2131034219))
        if (multiline) {
            input.inputType = 147457
            input.minLines = 3
            input.gravity = Gravity.TOP
        }
        if (numeric) {
            input.inputType = 8194
        }
        return input
    }

    /**
     * Creates a unique cache file named by the current millisecond, wraps it in a FileProvider URI
     * and launches the camera. The URI and callback are stored first because the result arrives
     * later through takePhotoLauncher. The authority must match a provider declared as packageName
     * plus ".fileprovider".
     */
    fun takePhoto(onTaken: (Uri) -> Unit) {
        val dir = File(cacheDir, "posodobitve")
        // mkdirs is harmless when the folder already exists.
        dir.mkdirs()
        val file = File(dir, "foto-" + System.currentTimeMillis() + ".jpg")
        val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
        photoUri = uri
        photoCallback = onTaken
        takePhotoLauncher.launch(uri)
    }

    /**
     * Rebuilds the whole users tab: new-user button, search box, sort chips and the list. The
     * search watcher re-renders only the list, so the search box keeps focus while typing; a chip
     * tap rebuilds everything, and searchQuery refills the box.
     */
    fun showUsers() {
        contentLayout.removeAllViews()
        // Full-width primary button with AdminActions(this, 3) as its action.
        val newUser = makeButton("+ " + tr("Nov uporabnik", "New user"), true, AdminActions(this, 3))
        val newUserParams = LinearLayout.LayoutParams(-1, -2)
        newUserParams.bottomMargin = dp(8)
        newUser.layoutParams = newUserParams
        contentLayout.addView(newUser)
        val list = LinearLayout(this)
        list.orientation = LinearLayout.VERTICAL
        val searchInput = makeInput(
            tr("Išči po imenu, priimku ali e-pošti (vsaj 2 znaka)",
                "Search by name or e-mail (min. 2 characters)"), searchQuery)
        searchInput.inputType = 1
        searchInput.maxLines = 1
        // Every keystroke stores the text and re-sorts and filters the whole user list.
        searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                searchQuery = s.toString()
                renderUsers(list)
            }
        })
        contentLayout.addView(searchInput)
        val sortOptions = listOf(
            "created_at" to tr("Registracija", "Registered"),
            "last_login" to tr("Zadnja prijava", "Last login"),
            "priimek" to tr("Priimek", "Last name"),
            "email" to "E-pošta",
            "vloga" to tr("Vloga", "Role"),
            "claninina_do" to tr("Članarina", "Membership")
        )
        val scroll = HorizontalScrollView(this)
        scroll.isHorizontalScrollBarEnabled = false
        scroll.setPadding(0, dp(8), 0, 0)
        val chips = LinearLayout(scroll.context)
        chips.orientation = LinearLayout.HORIZONTAL
        // The active chip shows ▲ for ascending or ▼ for descending and is drawn filled; the
        // others get an outline.
        for ((key, label) in sortOptions) {
            val chip = TextView(chips.context)
            val active = key == sortKey
            chip.text = label + (if (active) (if (sortAscending) " ▲" else " ▼") else "")
            chip.textSize = 11f
            chip.typeface = Fonts.label
            chip.setPadding(dp(10), dp(6), dp(10), dp(6))
            chip.setTextColor(ContextCompat.getColor(chip.context,
                if (active) 2131034882 else R.color.mn_blagajna_text_primary))
            val drawable = GradientDrawable()
            drawable.cornerRadius = density() * 6
            if (active) {
                drawable.setColor(ContextCompat.getColor(chip.context, 2131034883))
            } else {
                drawable.setStroke(dp(1), ContextCompat.getColor(this, 2131034219))
            }
            chip.background = drawable
            val params = LinearLayout.LayoutParams(-2, -2)
            params.marginEnd = dp(6)
            params.bottomMargin = dp(8)
            chip.layoutParams = params
            chip.setOnClickListener {
                // Tapping the active chip flips the direction; tapping another chip switches the
                // key and keeps the current direction.
                if (sortKey == key) sortAscending = !sortAscending else sortKey = key
                showUsers()
            }
            chips.addView(chip)
        }
        scroll.addView(chips)
        contentLayout.addView(scroll)
        contentLayout.addView(list)
        renderUsers(list)
    }

    /**
     * Shows a prompt that depends on kind ("eracun" asks for a ZIP or e-invoice files), then opens
     * the multi-file picker for any type. The picked list goes to AttachmentUpload built with
     * kind, the activity, id and onDone.
     */
    fun pickAttachment(id: Int, kind: String, onDone: () -> Unit) {
        val message = if (kind == "eracun") {
            tr("Izberi ZIP ali datoteke e-računa (pdf, xml, …)",
                "Select a ZIP or the e-invoice files (pdf, xml, …)")
        } else {
            tr("Izberi priponko ponudbe", "Select the quote attachment")
        }
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        pickFilesCallback = AttachmentUpload(kind, this, id, onDone)
        pickFilesLauncher.launch("*/*")
    }

    /**
     * Replaces all content with one muted line, such as the loading notice.
     */
    fun showMessage(text: String) {
        contentLayout.removeAllViews()
        contentLayout.addView(makeText(text, 13f, ContextCompat.getColor(this, 2131034219)))
    }

    /**
     * Stacks the given views vertically in argument order.
     */
    fun column(vararg views: View): LinearLayout {
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        for (view in views) {
            layout.addView(view)
        }
        return layout
    }

    /**
     * Opens the post editor; id null means a new post, and post supplies existing values. coverUri
     * is a local captured by setCover and save, so each open dialog keeps its own cover choice.
     */
    fun showPostEditor(id: Int?, post: JSONObject?) {
        var coverUri: Uri? = null

        // Remembers the chosen cover and shows it; the preview stays hidden until a cover is
        // chosen.
        fun setCover(view: ImageView, uri: Uri) {
            coverUri = uri
            view.load(uri) { crossfade(true) }
            view.visibility = View.VISIBLE
        }

        // Returns false on a blank title so the dialog stays open. Otherwise it builds the JSON
        // payload, starts the upload and returns true at once, so the dialog closes before the
        // request finishes.
        fun save(titleInput: EditText, bodyInput: EditText, summaryInput: EditText, membersOnly: CheckBox,
                 gallery: ArrayList<Uri>, publish: Boolean): Boolean {
            if (titleInput.text.isBlank()) {
                Toast.makeText(this, tr("Vpiši naslov", "Enter a title"), Toast.LENGTH_SHORT).show()
                return false
            }
            // The body's spans (bold, italic, underline) are turned into HTML.
            val html = Html.toHtml(bodyInput.text, Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE).trim().toString()
            val data = JSONObject()
                .put("naslov", titleInput.text.toString())
                .put("povzetek", summaryInput.text.toString())
                .put("vsebina", html)
                .put("objavljen", publish)
                .put("vidnost", if (membersOnly.isChecked) "prijavljenim" else "javna")
            // An existing post keeps its publish date, or an explicit JSON null. A new post uses
            // the current local time: LocalDateTime drops zero seconds from its text, and taking
            // 16 characters gives a uniform minute-precision value either way.
            val publishedAt: Any = post?.let {
                if (it.isNull("datum_objave")) JSONObject.NULL else it.optString("datum_objave")
            } ?: LocalDateTime.now().withNano(0).toString().take(16)
            data.put("datum_objave", publishedAt)
            // The event date is kept only from an existing post, cut to its date part; new posts
            // send null.
            val eventDate: Any = post?.let {
                if (it.isNull("datum_dogodka")) JSONObject.NULL else it.optString("datum_dogodka").take(10)
            } ?: JSONObject.NULL
            data.put("datum_dogodka", eventDate)
            // Existing categories are resent as their ids only; a new post sends an empty array.
            val categories = JSONArray()
            val existing = post?.optJSONArray("kategorije")
            if (existing != null) {
                for (i in 0 until existing.length()) {
                    categories.put(existing.getJSONObject(i).optInt("id"))
                }
            }
            data.put("kategorije", categories)
                .put("track_prenos", post?.optBoolean("track_prenos") ?: false)
            // Cover and gallery are copied now, so later changes to the open form don't alter this
            // upload.
            val cover = coverUri
            val images = gallery.toList()
            // The files are read inside the loader, so the byte reading runs on the IO dispatcher;
            // a read failure becomes a toast.
            runRequest({
                ApiClient.savePost(id, data, cover?.let { readAttachment(it) }, images.map { readAttachment(it) })
            }, PostSavedHandler(this, publish))
            return true
        }

        val titleInput = makeInput(tr("Naslov", "Title"), post?.let { str(it, "naslov") } ?: "")
        val summaryInput = makeInput(tr("Kratek opis", "Short description"),
            post?.let { str(it, "povzetek") } ?: "", true)
        val bodyInput = makeInput(tr("Opis", "Description"), "", true)
        bodyInput.minLines = 8
        if (post != null) {
            // Stored HTML is parsed into spans so the formatting buttons see existing styles;
            // trailing newlines from the parse are trimmed.
            val html = HtmlCompat.fromHtml(str(post, "vsebina"), HtmlCompat.FROM_HTML_MODE_COMPACT)
            bodyInput.setText(html.trimEnd('\n'))
        }
        val membersOnly = CheckBox(this)
        membersOnly.text = tr("Samo za člane", "Members only")
        membersOnly.setTextColor(ContextCompat.getColor(this, R.color.mn_blagajna_text_primary))
        // The checkbox maps to visibility: checked means "prijavljenim", unchecked means "javna".
        membersOnly.isChecked = if (post != null) str(post, "vidnost") == "prijavljenim" else false
        // Holds only newly chosen images; the post's existing images are shown but are not in this
        // list and are not resent.
        val gallery = ArrayList<Uri>()
        val coverView = ImageView(this)
        coverView.scaleType = ImageView.ScaleType.CENTER_CROP
        coverView.visibility = View.GONE
        coverView.setBackgroundResource(2131165320)
        val coverParams = LinearLayout.LayoutParams(-1, dp(170))
        coverParams.topMargin = dp(8)
        coverView.layoutParams = coverParams
        val galleryStrip = LinearLayout(this)
        galleryStrip.orientation = LinearLayout.HORIZONTAL
        renderGallery(galleryStrip, post, gallery)
        val removeHint = makeText(tr("Dotik na novo sličico jo odstrani iz izbora.", "Tap a new thumbnail to remove it."),
            11f, ContextCompat.getColor(this, 2131034219))
        val titleLabel = sectionLabel(tr("Naslov", "Title"))
        val summaryLabel = sectionLabel(tr("Kratek opis", "Short description"))
        val bodyLabel = sectionLabel(tr("Opis (besedilo objave)", "Description (post text)"))
        val formatBar = LinearLayout(this)
        formatBar.orientation = LinearLayout.HORIZONTAL
        // Each button toggles its style on the body input's current selection.
        val formats = listOf<Pair<String, () -> Unit>>(
            "B" to { toggleSpan(bodyInput, Typeface.BOLD, false) },
            "I" to { toggleSpan(bodyInput, Typeface.ITALIC, false) },
            "U" to { toggleSpan(bodyInput, null, true) }
        )
        for ((label, action) in formats) {
            val button = Button(formatBar.context, null, 0, R.style.Theme_MejnkiPrehojenih_TextButton)
            button.text = label
            button.minWidth = 0
            button.minimumWidth = dp(48)
            button.minHeight = 0
            button.minimumHeight = dp(40)
            button.setTypeface(Typeface.SERIF,
                if (label == "B") Typeface.BOLD else if (label == "I") Typeface.ITALIC else Typeface.NORMAL)
            button.setOnClickListener { action() }
            val params = LinearLayout.LayoutParams(-2, -2)
            params.marginEnd = dp(6)
            formatBar.addView(button, params)
        }
        val coverLabel = sectionLabel(tr("Naslovna slika", "Cover image"))
        val coverButtons = LinearLayout(this)
        coverButtons.orientation = LinearLayout.HORIZONTAL
        // Camera result becomes the cover through setCover.
        coverButtons.addView(makeIconButton(2131165357, tr("Slikaj", "Take photo")) {
            takePhoto { setCover(coverView, it) }
        })
        val coverFromGallery = makeIconButton(2131165358, tr("Iz galerije", "From gallery")) {
            // The callback is set before launching so this pick's result goes to the cover rather
            // than to an earlier request.
            filePickCallback = { setCover(coverView, it) }
            pickFileLauncher.launch("image/*")
        }
        val coverButtonParams = LinearLayout.LayoutParams(dp(52), dp(52))
        coverButtonParams.marginStart = dp(8)
        coverButtons.addView(coverFromGallery, coverButtonParams)
        val galleryLabel = sectionLabel(tr("Galerija slik", "Image gallery"))
        val galleryButtons = LinearLayout(this)
        galleryButtons.orientation = LinearLayout.HORIZONTAL
        // Photos and picked images are appended to gallery and the strip is redrawn.
        galleryButtons.addView(makeIconButton(2131165357, tr("Slikaj", "Take photo")) {
            takePhoto {
                gallery.add(it)
                renderGallery(galleryStrip, post, gallery)
            }
        })
        val galleryFromPicker = makeIconButton(2131165358, tr("Dodaj iz galerije", "Add from gallery")) {
            filePickCallback = {
                gallery.add(it)
                renderGallery(galleryStrip, post, gallery)
            }
            pickFileLauncher.launch("image/*")
        }
        val galleryButtonParams = LinearLayout.LayoutParams(dp(52), dp(52))
        galleryButtonParams.marginStart = dp(8)
        galleryButtons.addView(galleryFromPicker, galleryButtonParams)
        val galleryScroll = HorizontalScrollView(this)
        galleryScroll.addView(galleryStrip)
        galleryScroll.setPadding(0, dp(8), 0, 0)
        val form = column(titleLabel, titleInput, summaryLabel, summaryInput, bodyLabel, formatBar, bodyInput,
            coverLabel, coverButtons, coverView, galleryLabel, galleryButtons, galleryScroll, removeHint, membersOnly)
        val buttons = ArrayList<Triple<String, Boolean, () -> Boolean>>()
        // Delete exists only for saved posts; it closes the dialog at once and reopens the posts
        // tab when the request succeeds.
        if (id != null) {
            buttons.add(Triple(tr("Briši", "Delete"), false, {
                runRequest({ ApiClient.deletePost(id) }) { openTab("objave") }
                true
            }))
        }
        buttons.add(Triple(tr("Prekliči", "Cancel"), false, { true }))
        // Saves with publish false; save's result decides whether the dialog closes.
        buttons.add(Triple(tr("Shrani osnutek", "Save draft"), false, {
            save(titleInput, bodyInput, summaryInput, membersOnly, gallery, false)
        }))
        val publishLabel = if (id == null) tr("Ustvari objavo", "Create post") else tr("Objavi", "Publish")
        // Same save with publish true; labelled create or publish depending on whether the post
        // exists.
        buttons.add(Triple(publishLabel, true, {
            save(titleInput, bodyInput, summaryInput, membersOnly, gallery, true)
        }))
        val dialogTitle = if (id == null) tr("Nova objava", "New post") else tr("Uredi objavo", "Edit post")
        showDialog(dialogTitle, form, buttons)
    }

    /** Shows the post's existing images, then the newly chosen ones (tap removes a new one). */
    fun renderGallery(strip: LinearLayout, post: JSONObject?, gallery: ArrayList<Uri>) {
        strip.removeAllViews()
        // Existing images load from server URLs built by ApiClient.imageUrl; ones without a URL
        // are skipped, and these thumbnails have no tap action.
        if (post != null) {
            val images = post.optJSONArray("slike")
            if (images != null) {
                for (i in 0 until images.length()) {
                    val url = ApiClient.imageUrl("/slike/" + images.getJSONObject(i).optString("ime_datoteke"))
                    if (url != null) {
                        strip.addView(makeThumbnail(url, null))
                    }
                }
            }
        }
        // New images follow; a tap removes the first equal URI and redraws, so a file picked twice
        // needs two taps to clear.
        for (uri in gallery) {
            strip.addView(makeThumbnail(uri) {
                gallery.remove(uri)
                renderGallery(strip, post, gallery)
            })
        }
    }

    /**
     * data can be a URL string or a Uri, both Comparable, and coil loads either. Thumbnails are
     * 84dp squares cropped to fill.
     */
    fun makeThumbnail(data: Comparable<*>, onTap: (() -> Unit)?): ImageView {
        val view = ImageView(this)
        val params = LinearLayout.LayoutParams(dp(84), dp(84))
        params.marginEnd = dp(6)
        view.layoutParams = params
        view.scaleType = ImageView.ScaleType.CENTER_CROP
        view.setBackgroundResource(2131165320)
        // Clipping to the outline makes the image follow the background's shape.
        view.clipToOutline = true
        view.load(data) { crossfade(true) }
        if (onTap != null) {
            view.setOnClickListener { onTap() }
        }
        return view
    }

    /** Reads a picked file as (display name, MIME type, bytes). */
    fun readAttachment(uri: Uri): Triple<String, String, ByteArray> {
        // Falls back to a generic binary type when the resolver reports none.
        val type = contentResolver.getType(uri) ?: "application/octet-stream"
        // The display name falls back to "datoteka" when the query gives no cursor, no row or a
        // null name.
        var name = contentResolver.query(uri, arrayOf("_display_name"), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) cursor.getString(0) ?: "datoteka" else "datoteka"
        } ?: "datoteka"
        val lastPathSegment = uri.lastPathSegment
        // A fallback name on a URI ending in ".jpg" (case-sensitive) becomes "foto.jpg".
        if (lastPathSegment != null && lastPathSegment.endsWith(".jpg", false) && name == "datoteka") {
            name = "foto.jpg"
        }
        // The whole file is read into memory.
        val bytes = contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        return Triple(name, type, bytes)
    }

    /**
     * A value starting with yyyy-MM-dd becomes "d. M. yyyy" with leading zeros dropped, so day
     * "07" and month "04" give "7. 4." followed by the year. Any other value comes back unchanged
     * and untruncated.
     */
    fun formatDate(value: String): String {
        val parts = value.take(10).split("-")
        return if (parts.size == 3) {
            parts[2].trimStart('0') + ". " + parts[1].trimStart('0') + ". " + parts[0]
        } else value
    }

    /**
     * Missing keys and JSON null both give ""; other values come back as optString text.
     */
    fun str(json: JSONObject, key: String): String = if (json.isNull(key)) "" else json.optString(key)

    /**
     * Runs load on the IO dispatcher and onDone on the main thread in lifecycleScope, which is
     * cancelled when the activity is destroyed. Any Exception from the load or from onDone becomes
     * a long toast with its message or its class text.
     */
    fun <T> runRequest(load: suspend () -> T, onDone: (T) -> Any?) {
        lifecycleScope.launch {
            try {
                onDone(withContext(Dispatchers.IO) { load() })
            } catch (e: Exception) {
                Toast.makeText(this@AdminActivity, e.message ?: e.toString(), Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Active tabs get bold label font and a rounded filled background; inactive tabs have no
     * background and use the muted colour.
     */
    fun makeTab(label: String, active: Boolean, onClick: () -> Any?): TextView {
        val view = TextView(this)
        view.text = label
        view.textSize = 11f
        view.letterSpacing = 0.14f
        view.setTypeface(Fonts.label, if (active) Typeface.BOLD else Typeface.NORMAL)
        view.setPadding(dp(14), dp(8), dp(14), dp(8))
        view.setTextColor(ContextCompat.getColor(view.context, if (active) 2131034882 else 2131034219))
        val drawable: GradientDrawable?
        if (active) {
            drawable = GradientDrawable()
            drawable.setColor(ContextCompat.getColor(view.context, 2131034883))
            drawable.cornerRadius = density() * 5
        } else {
            drawable = null
        }
        view.background = drawable
        view.setOnClickListener { onClick() }
        return view
    }

    /**
     * Pill-shaped badge filled with color, with a fixed text colour and a 6dp gap after it.
     */
    fun makeBadge(color: Int, text: String): TextView {
        val view = TextView(this)
        view.text = text
        view.textSize = 10f
        view.typeface = Fonts.label
        view.setTextColor(-15658735)
        view.setPadding(dp(8), dp(2), dp(8), dp(2))
        val drawable = GradientDrawable()
        drawable.setColor(color)
        drawable.cornerRadius = density() * 10
        view.background = drawable
        val params = LinearLayout.LayoutParams(-2, -2)
        params.marginEnd = dp(6)
        view.layoutParams = params
        return view
    }

    /**
     * Bold is applied on top of the current typeface, so labelFont and bold together give a bold
     * label font.
     */
    fun makeText(text: String, size: Float,
                 color: Int = ContextCompat.getColor(this, R.color.mn_blagajna_text_primary),
                 labelFont: Boolean = false, bold: Boolean = false): TextView {
        val view = TextView(this)
        view.text = text
        view.textSize = size
        view.setTextColor(color)
        if (labelFont) {
            view.typeface = Fonts.label
        }
        if (bold) {
            view.setTypeface(view.typeface, Typeface.BOLD)
        }
        return view
    }

    /**
     * Truncates toward zero: at density 1.5, dp(5) is 7 px.
     */
    fun dp(value: Int): Int = (density() * value).toInt()

    // ---- Names under which the decompiled admin classes in app/tasks call this screen ----

    /** The content area (the same view as [contentLayout]). */
    @JvmField var content: LinearLayout? = null
    /**
     * Second names for the two accent colours, two for each.
     */
    @JvmField val colorAccent = greenAccent
    @JvmField val colorMuted = orangeAccent
    @JvmField val primaryColor = greenAccent
    @JvmField val dangerColor = orangeAccent

    /**
     * Forwarders under other names; several names share one target, e.g. createHeader, createLabel
     * and caption all build a section label, and createRow builds a badge.
     */
    fun addButton(label: String, primary: Boolean, onClick: () -> Any?): Button = makeButton(label, primary, onClick)
    fun createHeader(text: String): TextView = sectionLabel(text)
    fun createLabel(text: String): TextView = sectionLabel(text)
    fun caption(text: String): TextView = sectionLabel(text)
    fun createForm(vararg views: View): LinearLayout = column(*views)
    fun createBadge(color: Int, text: String): TextView = makeBadge(color, text)
    fun createRow(color: Int, text: String): TextView = makeBadge(color, text)
    fun createInvoiceCard(onTap: () -> Any?, fillColor: Int?, populate: (LinearLayout) -> Any?): LinearLayout =
        makeCard(onTap, fillColor, populate)
    /**
     * Both names simply open the tab with that key.
     */
    fun openSection(tab: String) = openTab(tab)
    fun handleAction(tab: String) = openTab(tab)
    /**
     * refresh rebuilds the whole users tab, while refreshList only refills the given list.
     */
    fun refresh() = showUsers()
    fun refreshList(list: LinearLayout) = renderUsers(list)
    /** Opens a quote or invoice with its attachments (the document cards and dialogs call it by these names). */
    fun openPost(id: Int) = loadEntry(id)
    fun openDocument(id: Int) = loadEntry(id)
    fun showResult(id: Int) = loadEntry(id)
    /**
     * Three names for showDocumentEditor; open takes a non-null id.
     */
    fun openDocument(kind: String, document: JSONObject?, fromQuote: JSONObject?, id: Int?) =
        showDocumentEditor(kind, document, fromQuote, id)
    fun openForm(kind: String, document: JSONObject?, fromQuote: JSONObject?, id: Int?) =
        showDocumentEditor(kind, document, fromQuote, id)
    fun open(kind: String, document: JSONObject?, fromQuote: JSONObject?, id: Int) =
        showDocumentEditor(kind, document, fromQuote, id)
    /**
     * Wraps onDone so its result is dropped, matching pickAttachment's Unit callback.
     */
    fun createDocument(id: Int, kind: String, onDone: () -> Any?) = pickAttachment(id, kind) { onDone() }
    fun captureImage(onTaken: (Uri) -> Any?) = takePhoto { onTaken(it) }
    /**
     * Five names for runRequest, all with the same loader and handler signatures.
     */
    fun <T> runTask(load: suspend () -> T, onDone: (T) -> Any?) = runRequest(load, onDone)
    fun <T> execute(load: suspend () -> T, onDone: (T) -> Any?) = runRequest(load, onDone)
    fun <T> launch(load: suspend () -> T, onDone: (T) -> Any?) = runRequest(load, onDone)
    fun <T> startTask(load: suspend () -> T, onDone: (T) -> Any?) = runRequest(load, onDone)
    fun <T> runAsync(load: suspend () -> T, onDone: (T) -> Any?) = runRequest(load, onDone)

    /**
     * Static helpers that take the activity as a parameter and forward to its members.
     */
    companion object {
        /** Pokaže izbrano sliko v predogledu in si jo zapomni za shranjevanje. */
        @JvmStatic
        fun showImage(ref: kotlin.jvm.internal.Ref.ObjectRef<Any?>, view: ImageView, uri: android.net.Uri) {
            // Stores the URI into ref.element, where the caller later reads it as the chosen
            // image, then shows the preview like setCover.
            ref.element = uri
            view.load(uri) { crossfade(true) }
            view.visibility = View.VISIBLE
        }

        // Read by the decompiled callers before they use this class; they carry no value.
        const val requestCode = 0
        const val REQUEST_CODE = 0
        const val RESULT_CODE = 0
        const val DEFAULT_MODE = 0
        const val DEFAULT_FLAG = 0
        const val INIT_MARKER = 0
        const val initMarker = 0
        const val MARKER = 0
        const val MODE = 0
        const val CARD_CODE = 0
        const val defaultCode = 0
        const val initToken = 0

        /** The value of [key] as text, "" when it is missing or null (as [str]). */
        @JvmStatic fun text(json: JSONObject, key: String): String = if (json.isNull(key)) "" else json.optString(key)
        // Every name in this group returns the same text as text().
        @JvmStatic fun optText(json: JSONObject, key: String): String = text(json, key)
        @JvmStatic fun optStringOrEmpty(json: JSONObject, key: String): String = text(json, key)
        @JvmStatic fun readString(json: JSONObject, key: String): String = text(json, key)
        @JvmStatic fun jsonString(json: JSONObject, key: String): String = text(json, key)
        @JvmStatic fun jsonText(json: JSONObject, key: String): String = text(json, key)
        @JvmStatic fun stringField(json: JSONObject, key: String): String = text(json, key)
        // Despite its name, this returns the value as text, not as a parsed number.
        @JvmStatic fun readNumber(json: JSONObject, key: String): String = text(json, key)

        // Same format as formatEuro, usable without an activity instance.
        @JvmStatic fun formatMoney(amount: Double): String = String.format(Locale("sl", "SI"), "%,.2f €", amount)

        /** [makeText] with the decompiled default mask: bit 4 = default colour (the other defaults equal false). */
        @JvmStatic fun createText(a: AdminActivity, text: String, size: Float, color: Int, labelFont: Boolean,
                                  bold: Boolean, mask: Int): TextView =
            if (mask and 4 != 0) a.makeText(text, size, labelFont = labelFont, bold = bold)
            else a.makeText(text, size, color, labelFont, bold)
        // These names forward to createText. With mask 4 the color argument is ignored and
        // makeText's default colour applies; with mask 0 the given colour is used.
        @JvmStatic fun createInfo(a: AdminActivity, text: String, size: Float, color: Int, labelFont: Boolean,
                                  bold: Boolean, mask: Int): TextView = createText(a, text, size, color, labelFont, bold, mask)
        @JvmStatic fun createTextLine(a: AdminActivity, text: String, size: Float, color: Int, labelFont: Boolean,
                                      bold: Boolean, mask: Int): TextView = createText(a, text, size, color, labelFont, bold, mask)
        @JvmStatic fun createTextView(a: AdminActivity, text: String, size: Float, color: Int, labelFont: Boolean,
                                      bold: Boolean, mask: Int): TextView = createText(a, text, size, color, labelFont, bold, mask)

        /** [makeInput] with the decompiled default mask: bit 2 = no value. */
        @JvmStatic fun createInput(a: AdminActivity, hint: String, value: String?, multiline: Boolean, numeric: Boolean,
                                   mask: Int): EditText =
            a.makeInput(hint, if (mask and 2 != 0 || value == null) "" else value, multiline, numeric)

        /** [makeCard] with the decompiled default mask (bit 1 = no tap action); no fill colour. */
        @JvmStatic fun createCard(a: AdminActivity, onTap: (() -> Any?)?, populate: (LinearLayout) -> Any?,
                                  mask: Int): LinearLayout = a.makeCard(if (mask and 1 != 0) null else onTap, null, populate)

        // Forwards to showPostEditor on the given activity.
        @JvmStatic fun showEditor(a: AdminActivity, id: Int?, post: JSONObject?) = a.showPostEditor(id, post)
        // Forwards to renderGallery, with the activity as the last parameter.
        @JvmStatic fun addAttachmentRows(strip: LinearLayout, post: JSONObject?, gallery: ArrayList<Uri>, a: AdminActivity) =
            a.renderGallery(strip, post, gallery)
        // Forwards to updateTotals for the given rows and totals view.
        @JvmStatic fun updateItemSummary(rows: ArrayList<ItemRow>, totals: TextView, a: AdminActivity) =
            a.updateTotals(rows, totals)
    }
}
