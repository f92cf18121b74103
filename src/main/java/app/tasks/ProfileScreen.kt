package app.tasks

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.fort.api.FortApi
import app.util.Strings
import coil.load
import coil.transform.CircleCropTransformation
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.fort.api.Device
import org.json.JSONArray
import org.json.JSONObject
import si.pelravia.mejniki.R
import si.pelravia.mejniki.ui.ProfilActivity
import java.text.Normalizer
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * Članski del profila (v ProfilActivity pod podatki o računu): zavihki Moji podatki (avatar, ime, telefon,
 * novice, geslo, ukinitev računa), Statistika, Imenik, Trgovina (izdelki, košarica, naročilo), Naročila in
 * Sporočilo administratorju. Opravila v app.tasks berejo in spreminjajo njegovo stanje (košarica, cene,
 * poštnina, polja obrazca).
 *
 * Katalog trgovine (GET /api/trgovina/katalog, v [prices]):
 * `{"cene": {"<OrderItem.getKey()>" ali "<izdelek>": cena ali null}, "barve": {"<izdelek>": {"<ime>": "#RRGGBB"}},
 *   "velikosti": {"<izdelek>_<m|z>" ali "<izdelek>": ["S", …]}, "tabele": {"<izdelek>": "besedilo"}, "sektorji": N}`.
 * Poštnina (POST /api/trgovina/postnina) vrne `{"postnina": znesek}`.
 */
class ProfileScreen(@JvmField val activity: ProfilActivity, private val root: LinearLayout) {

    /** Zadnji naloženi profil (ime, priimek, email, avatar …), dokler ga strežnik ne vrne: null. */
    @JvmField var pendingJson: JSONObject? = null

    /** Postavke v košarici. */
    @JvmField val cartItems = ArrayList<OrderItem>()

    /** Katalog trgovine s cenami; null, dokler se ne naloži. */
    @JvmField var prices: JSONObject? = null

    /** Košarica v zavihku Trgovina; null, dokler zavihek ni zgrajen. */
    @JvmField var basketBox: LinearLayout? = null

    /** Izbrani način prevzema (ključ iz seznama načinov, "" = ni izbran). */
    @JvmField var shippingMethod: String = ""

    /** Način prevzema in košarica, za katera je bila nazadnje zahtevana poštnina. */
    var lastShippingKey: String? = null

    /** Zadnji izračun poštnine za [lastShippingKey]. */
    var shippingQuote: JSONObject? = null

    /** Pokliče se z vsakim naloženim profilom (ProfileLoadTask, RefreshProfileTask, loadProfile). */
    var onProfileLoaded: ((JSONObject) -> Any?)? = null

    /**
     * Colours are resolved once, when the screen is created, and are reused by every view built
     * later.
     */
    @JvmField val mutedColor: Int = ContextCompat.getColor(activity, R.color.profil_muted)
    @JvmField val accentColor: Int = ContextCompat.getColor(activity, R.color.accent_fill)
    @JvmField val primaryColor: Int = ContextCompat.getColor(activity, R.color.text_primary)

    /**
     * These are assigned by buildUi() and the page builders it calls; touching them before
     * buildUi() throws UninitializedPropertyAccessException.
     */
    lateinit var kpiBox: LinearLayout
    lateinit var ordersBox: LinearLayout
    lateinit var eIme: EditText
    lateinit var ePri: EditText
    lateinit var eTel: EditText
    lateinit var eMail: EditText
    lateinit var newsCheckbox: CheckBox

    /** Izbira nove slike za avatar; izbrana slika gre na strežnik (AvatarUploadJob2). */
    @JvmField val imagePicker: ActivityResultLauncher<String> =
        activity.registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            if (uri != null) activity.lifecycleScope.launch { AvatarUploadJob2(this@ProfileScreen, uri) }
        }

    /**
     * cartTotal and checkoutBox are set in buildShopPage(); refreshCart() needs both once
     * basketBox is non-null.
     */
    private lateinit var avatarView: ImageView
    private lateinit var cartTotal: TextView
    private lateinit var checkoutBox: LinearLayout
    /**
     * Keyed by the shown tab title, in insertion order, which is the tab order; two equal titles
     * would overwrite each other.
     */
    private val tabs = LinkedHashMap<String, Pair<TextView, View>>()
    /**
     * Titles whose data has already been requested; only the first selectTab() for a title starts
     * a load.
     */
    private val loadedTabs = HashSet<String>()
    /**
     * True while fillDetails() writes the fields, so setting the checkbox from a profile does not
     * start a save.
     */
    private var fillingProfile = false

    /**
     * Rounds to the nearest pixel: at density 2.75, dp(8) = (22.0 + 0.5).toInt() = 22 and dp(3) =
     * (8.25 + 0.5).toInt() = 8.
     */
    fun dp(value: Int): Int = (value * activity.resources.displayMetrics.density + 0.5f).toInt()

    fun showToast(message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }

    /** Sporočilo v oknu (npr. nad odprtim obrazcem naročila). */
    fun showMessage(message: String) {
        AlertDialog.Builder(activity).setMessage(message).setPositiveButton(Strings.pick("V redu", "OK"), null).show()
    }

    fun createTextView(text: String, size: Float, color: Int, typeface: Int = Typeface.NORMAL, allCaps: Boolean = false): TextView =
        TextView(activity).apply {
            this.text = text
            textSize = size
            setTextColor(color)
            // The style is applied on top of the shared typeface rather than replacing it.
            setTypeface(TypefaceHolder.defaultTypeface, typeface)
            isAllCaps = allCaps
        }

    /** Besedilo z zamikom [paddingDp] na začetku vrstice. */
    fun makeTextView(text: String, size: Float = 14f, color: Int = primaryColor, paddingDp: Int = 0, style: Int = Typeface.NORMAL): TextView =
        createTextView(text, size, color, style).apply { setPaddingRelative(dp(paddingDp), 0, 0, 0) }

    /** Besedilo za ključ iz [LocaleStrings] v jeziku aplikacije (sl, en, de, it, hr, cs); neznan ključ ostane, kot je. */
    fun translator(key: String): String {
        // A missing key, or a value that is not a list, returns the key unchanged.
        val prevodi = (LocaleStrings.entries as Map<*, *>)[key] as? List<*> ?: return key
        // The index follows this order; an unknown language gives -1, which falls back to index 1
        // ("en").
        val jezik = listOf("sl", "en", "de", "it", "hr", "cs").indexOf(Languages.currentLanguage)
        // A list shorter than the index falls back to its first entry, and an empty list falls
        // back to the key.
        return (prevodi.getOrNull(if (jezik >= 0) jezik else 1) ?: prevodi.firstOrNull())?.toString() ?: key
    }

    fun buildUi() {
        // Clears any earlier content of root before the tabs are built again.
        root.removeAllViews()
        val vrsticaZavihkov = LinearLayout(activity).apply { orientation = LinearLayout.HORIZONTAL }
        root.addView(HorizontalScrollView(activity).apply { isHorizontalScrollBarEnabled = false; addView(vrsticaZavihkov) })
        val strani = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL; setPadding(0, dp(8), 0, 0) }
        root.addView(strani)

        // The details page must exist before the directory page, because the onProfileLoaded
        // callback set there calls fillDetails() on its fields.
        val podatki = buildDetailsPage()
        val imenik = buildDirectoryPage()
        // selectTab() recognises these two pages by reference, so they must be these exact
        // instances.
        kpiBox = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        ordersBox = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        val strani6 = listOf(
            translator("podatki") to podatki,
            translator("moja_stat") to kpiBox,
            Strings.pick("Imenik", "Directory") to imenik,
            Strings.pick("Trgovina", "Shop") to buildShopPage(),
            Strings.pick("Naročila", "Orders") to ordersBox,
            Strings.pick("Sporočilo", "Message") to buildMessagePage(),
        )
        for ((naslov, stran) in strani6) {
            val zavihek = createTextView(naslov, 13f, mutedColor, Typeface.BOLD).apply {
                setPadding(dp(10), dp(8), dp(10), dp(8))
                // Tab clicks go through SizeChartClickListener with the title and mode 1; the size
                // chart link uses the same class with mode 0.
                setOnClickListener(SizeChartClickListener(this@ProfileScreen, naslov, 1))
            }
            vrsticaZavihkov.addView(zavihek)
            // Every page starts hidden; selectTab() below shows the first one.
            stran.visibility = View.GONE
            strani.addView(stran)
            tabs[naslov] = zavihek to stran
        }
        // The first tab is the details page, which has no loader in selectTab(), so nothing is
        // fetched here.
        selectTab(strani6.first().first)
    }

    /** Pokaže zavihek z naslovom [title]; ob prvem odprtju naloži njegove podatke. */
    fun selectTab(title: String) {
        val izbran = tabs[title] ?: return
        for ((zavihek, stran) in tabs.values) {
            // Compared by identity, so only the chosen tab's label gets the accent colour.
            val je = zavihek === izbran.first
            stran.visibility = if (je) View.VISIBLE else View.GONE
            zavihek.setTextColor(if (je) accentColor else mutedColor)
        }
        // add() returns false for a title already seen, so later visits only switch pages and
        // never reload.
        if (!loadedTabs.add(title)) return
        val stran = izbran.second
        activity.lifecycleScope.launch {
            when {
                stran === kpiBox -> KpiBoxLoader(this@ProfileScreen)()
                stran === ordersBox -> loadOrders()
                // The shop page has no field of its own, so it is recognised by the tag set in
                // buildShopPage().
                stran.tag == ZAVIHEK_TRGOVINA -> JsonLoader(this@ProfileScreen).load()
            }
        }
    }

    // ---- Moji podatki ----

    private fun buildDetailsPage(): LinearLayout {
        val stran = column()
        // Tapping the avatar does the same as "Change picture" (ProfileAction mode 0).
        avatarView = ImageView(activity).apply { setOnClickListener { ProfileAction(this@ProfileScreen, 0).invoke() } }
        val vrsta = LinearLayout(activity).apply { orientation = LinearLayout.HORIZONTAL; gravity = Gravity.CENTER_VERTICAL }
        vrsta.addView(avatarView, LinearLayout.LayoutParams(dp(72), dp(72)).apply { marginEnd = dp(12) })
        val gumbiSlike = column()
        gumbiSlike.addView(button(Strings.pick("Zamenjaj sliko", "Change picture")) { ProfileAction(this, 0).invoke() })
        gumbiSlike.addView(button(Strings.pick("Odstrani sliko", "Remove picture")) { ProfileAction(this, 1).invoke() })
        vrsta.addView(gumbiSlike)
        stran.addView(vrsta)
        // Cached avatar, first name and last name from prefs are shown until a server profile
        // arrives and fillDetails() overwrites them; the phone starts empty.
        loadAvatar(Analytics.prefs.getString("avatar", ""))

        eIme = input(Strings.pick("Ime", "First name")).apply { setText(Analytics.prefs.getString("ime", "")) }
        ePri = input(Strings.pick("Priimek", "Last name")).apply { setText(Analytics.prefs.getString("priimek", "")) }
        eTel = input(Strings.pick("Telefon", "Phone")).apply { inputType = InputType.TYPE_CLASS_PHONE }
        stran.addView(eIme); stran.addView(ePri); stran.addView(eTel)
        stran.addView(button(Strings.pick("Shrani podatke", "Save details")) { ProfileAction(this, 4).invoke() })
        eMail = input(Strings.pick("E-pošta", "E-mail")).apply { inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS }
        stran.addView(eMail)
        stran.addView(button(Strings.pick("Spremeni e-pošto", "Change e-mail")) { ActionRunner(this, eMail, 10).invoke() })

        newsCheckbox = CheckBox(activity).apply {
            text = Strings.pick("Prejemam novice društva po e-pošti", "Send me the society's newsletter by e-mail")
            setOnCheckedChangeListener { _, _ ->
                if (!fillingProfile) activity.lifecycleScope.launch { guardedTaskJob(this@ProfileScreen) }
            }
        }
        stran.addView(newsCheckbox)

        stran.addView(heading(Strings.pick("Sprememba gesla", "Change password")))
        val staroGeslo = input(Strings.pick("Trenutno geslo", "Current password"), password = true)
        val novoGeslo = input(Strings.pick("Novo geslo", "New password"), password = true)
        stran.addView(staroGeslo); stran.addView(novoGeslo)
        stran.addView(button(Strings.pick("Spremeni geslo", "Change password")) { ActionHandler(this, novoGeslo, staroGeslo, 4).invoke() })

        stran.addView(button(Strings.pick("Moje naprave", "My devices")) { activity.lifecycleScope.launch { showDevices() } })
        // Only the accent colour marks this button; the deletion itself is ProfileAction mode 3.
        stran.addView(button(Strings.pick("Ukini račun", "Delete account")) { ProfileAction(this, 3).invoke() }.apply {
            setTextColor(accentColor)
        })
        return stran
    }

    /** Naprave, s katerimi je uporabnik prijavljen (FetchDevices); vsako lahko odjavi (ClickHandler 8). */
    private suspend fun showDevices() {
        // Any failure shows a toast (its message, or "Error" when there is none) and no dialog
        // opens.
        val (naprave, najvec) = runCatching { withContext(Dispatchers.IO) { runJob<Pair<List<Device>, Int>>(FetchDevices(2, null)) } }
            .getOrElse { return showToast(it.message ?: "Error") }
        val seznam = column()
        // Filled only after the dialog is shown, so the per-device handlers created before it
        // reach the dialog through this ref.
        val okno = Ref.ObjectRef<Any?>()
        for (naprava in naprave) {
            // Keeps the first 16 characters of the last login and turns "YYYY-MM-DDTHH:MM:SS" into
            // "YYYY-MM-DD HH:MM".
            seznam.addView(makeTextView("${naprava.imeNaprave} · ${naprava.zadnjaPrijava.take(16).replace('T', ' ')}", paddingDp = 16))
            // The empty lambda's listener is replaced straight away by ClickHandler mode 8 for
            // this device.
            seznam.addView(button(Strings.pick("Odjavi napravo", "Log the device out")) {}.apply {
                setOnClickListener(ClickHandler(activity, okno, naprava, 8))
            })
        }
        okno.element = AlertDialog.Builder(activity).setTitle(Strings.pick("Naprave (največ $najvec)", "Devices (at most $najvec)"))
            .setView(seznam).setNegativeButton(Strings.pick("Zapri", "Close"), null).show()
    }

    /** Prikaže avatar z naslova [avatar] (relativnega do strežnika) ali nadomestno sliko. */
    fun loadAvatar(avatar: String?) {
        val url = FortApi.absoluteUrl(avatar)
        // A null URL shows the built-in avatar without starting a load.
        if (url == null) {
            avatarView.setImageResource(R.drawable.ic_avatar)
        } else {
            // The built-in avatar also covers loading and failed loads; the loaded image is
            // cropped to a circle.
            avatarView.load(url) {
                placeholder(R.drawable.ic_avatar)
                error(R.drawable.ic_avatar)
                transformations(CircleCropTransformation())
            }
        }
    }

    /** Podatke naloženega profila prenese v polja zavihka Moji podatki. */
    private fun fillDetails(profil: JSONObject) {
        pendingJson = profil
        // Setting isChecked to a new value fires the checkbox listener at once, so the flag must
        // be true until the fields are filled.
        fillingProfile = true
        eIme.setText(profil.optString("ime"))
        ePri.setText(profil.optString("priimek"))
        // isNull() catches a JSON null, which optString() would return as the text "null".
        eTel.setText(if (profil.isNull("telefon")) "" else profil.optString("telefon"))
        eMail.setText(profil.optString("email"))
        newsCheckbox.isChecked = profil.optBoolean("narocen")
        fillingProfile = false
        // Loaded after the flag is reset; an avatar that is JSON null goes through as null so the
        // built-in picture is shown.
        loadAvatar(if (profil.isNull("avatar")) null else profil.optString("avatar"))
    }

    /** Znova naloži profil in ga prikaže na zaslonu in v članskem delu. */
    suspend fun loadProfile() = activity.profileLoadTask()

    // ---- Imenik ----

    private fun buildDirectoryPage(): LinearLayout {
        val stran = column()
        stran.addView(makeTextView(Strings.pick("V imeniku članov me drugi člani vidijo:", "Other members see me in the directory:"), 13f, mutedColor))
        val vidno = CheckBox(activity).apply { text = Strings.pick("Prikaži me v imeniku", "Show me in the directory") }
        val email = CheckBox(activity).apply { text = Strings.pick("z e-pošto", "with e-mail") }
        val telefon = CheckBox(activity).apply { text = Strings.pick("s telefonom", "with phone") }
        // All three boxes share one handler that reads the current state of each of them.
        for (polje in listOf(vidno, email, telefon)) {
            polje.setOnClickListener { ActionRunner2(vidno, email, telefon, this).invoke() }
            stran.addView(polje)
        }
        val obvestilo = column()
        stran.addView(obvestilo)
        val seznam = column()
        val prikazi = button(Strings.pick("Prikaži imenik članov", "Show the member directory")) { ActionRunner(this, seznam, 9).invoke() }
        stran.addView(prikazi)
        stran.addView(seznam)
        val imenik = DirectoryInfoCallback(null, vidno, email, telefon, prikazi, obvestilo, this)
        // This is the only place that sets onProfileLoaded, so each loaded profile fills both the
        // details fields and the directory section.
        onProfileLoaded = { profil ->
            fillDetails(profil)
            imenik.invoke(profil)
        }
        return stran
    }

    // ---- Sporočilo administratorju ----

    private fun buildMessagePage(): LinearLayout {
        val stran = column()
        val sporocilo = input(Strings.pick("Sporočilo administratorju", "Message to the administrator")).apply {
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            minLines = 4
            gravity = Gravity.TOP or Gravity.START
        }
        val urejevalec = CheckBox(activity).apply { text = Strings.pick("Prosim za pravice urejevalca", "I ask for editor permissions") }
        stran.addView(sporocilo)
        stran.addView(urejevalec)
        stran.addView(button(Strings.pick("Pošlji", "Send")) { ActionHandler(sporocilo, urejevalec, this, 3).invoke() })
        return stran
    }

    // ---- Naročila ----

    /** Naloži moja naročila v [ordersBox]. */
    suspend fun loadOrders() = OrdersLoadJob(this).load()

    // ---- Trgovina ----

    private fun buildShopPage(): LinearLayout {
        // The tag lets selectTab() start the catalogue load for this page.
        val stran = column().apply { tag = ZAVIHEK_TRGOVINA }
        for ((koda, naziv) in izdelki()) {
            val vrsta = LinearLayout(activity).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(0, dp(4), 0, dp(4))
            }
            vrsta.addView(makeTextView(naziv, 15f), LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            vrsta.addView(button(Strings.pick("Naroči", "Order")) { openOrderDialog(koda, naziv) })
            stran.addView(vrsta)
        }
        stran.addView(heading(Strings.pick("Košarica", "Cart")))
        val kosarica = column()
        basketBox = kosarica
        stran.addView(kosarica)
        cartTotal = makeTextView("", 14f, style = Typeface.BOLD)
        stran.addView(cartTotal)
        checkoutBox = buildCheckout()
        stran.addView(checkoutBox)
        // Called only after checkoutBox is assigned, since refreshCart() sets its visibility.
        refreshCart()
        return stran
    }

    /**
     * The codes are the product keys used for catalogue lookups and cart items; list order is the
     * order on the shop page.
     */
    private fun izdelki() = listOf(
        "majica" to Strings.pick("Športna društvena majica", "Society sports T-shirt"),
        "otroska_majica" to Strings.pick("Društvena otroška majica", "Society children’s T-shirt"),
        "polo" to Strings.pick("Društvena polo majica", "Society polo shirt"),
        "jakna" to Strings.pick("Društvena jakna", "Society jacket"),
        "nalepka" to Strings.pick("Nalepka ZDRM", "ZDRM sticker"),
        "mejnik3d" to Strings.pick("3D model mejnika", "3D marker model"),
    )

    /** Velikosti izdelka [productType] za spol [gender] ("m"/"z"): iz kataloga, sicer običajne. */
    fun getSectorsFor(productType: String, gender: String): List<String> {
        val velikosti = prices?.optJSONObject("velikosti")
        // The cut-specific entry wins (for example "majica_z"), then the product-wide one; an
        // empty array counts as missing.
        val izKataloga = velikosti?.optJSONArray("${productType}_$gender") ?: velikosti?.optJSONArray(productType)
        if (izKataloga != null && izKataloga.length() > 0) return (0 until izKataloga.length()).map { izKataloga.optString(it) }
        // Without catalogue sizes, the children's shirt uses age ranges and the women's cut starts
        // one size lower.
        return when {
            productType == "otroska_majica" -> listOf("98/104", "110/116", "122/128", "134/140", "146/152", "158/164")
            gender == "z" -> listOf("XS", "S", "M", "L", "XL", "XXL")
            else -> listOf("S", "M", "L", "XL", "XXL", "3XL")
        }
    }

    /** Obrazec za eno postavko izdelka [koda]; potrditev doda postavko v košarico (ProfileOrderHandler). */
    private fun openOrderDialog(koda: String, naziv: String) {
        val obrazec = column().apply { setPadding(dp(20), dp(8), dp(20), 0) }
        val kolicina = input(Strings.pick("Količina", "Quantity")).apply { inputType = InputType.TYPE_CLASS_NUMBER; setText("1") }
        obrazec.addView(kolicina)
        val vrsta = Ref.ObjectRef<Spinner>()
        val namenska = Ref.ObjectRef<CheckBox>()
        val namenskaStevilka = Ref.ObjectRef<EditText>()
        val sektor = Ref.ObjectRef<Spinner>()
        val spol = Ref.ObjectRef<Spinner>()
        val velikost = Ref.ObjectRef<Spinner>()
        val motiv = Ref.ObjectRef<Spinner>()
        val opomba = Ref.ObjectRef<() -> String?>()

        when (koda) {
            "majica", "polo", "jakna", "otroska_majica" -> {
                // The first size list is always the men's ("m") one; the children's shirt gets no
                // cut spinner at all.
                val velikosti = spinner(getSectorsFor(koda, "m"))
                velikost.element = velikosti
                if (koda != "otroska_majica") {
                    val spoli = spinner(listOf(Strings.pick("Moški kroj", "Men's cut"), Strings.pick("Ženski kroj", "Women's cut")))
                    spoli.onItemSelectedListener = SpinnerSelectionListener4(this, koda, velikosti, 0)
                    spol.element = spoli
                    obrazec.addView(spoli)
                }
                // Preselects "L"; when the list has no "L", indexOf() gives -1 and
                // coerceAtLeast(0) picks the first size.
                velikosti.setSelection(getSectorsFor(koda, "m").indexOf("L").coerceAtLeast(0))
                obrazec.addView(velikosti)
                // The size chart link appears only when the catalogue has non-blank text for this
                // product.
                prices?.optJSONObject("tabele")?.optString(koda)?.takeIf { it.isNotBlank() }?.let { tabela ->
                    obrazec.addView(makeTextView(Strings.pick("Tabela velikosti ›", "Size chart ›"), 13f, accentColor).apply {
                        setPadding(0, dp(6), 0, dp(6))
                        setOnClickListener(SizeChartClickListener(this@ProfileScreen, tabela, 0))
                    })
                }
                val barve = prices?.optJSONObject("barve")?.optJSONObject(koda)
                if (barve != null && barve.length() > 0) {
                    val izbrana = Ref.ObjectRef<String>()
                    val vzorci = ArrayList<View>()
                    val vrstaBarv = LinearLayout(activity).apply { orientation = LinearLayout.HORIZONTAL; setPadding(0, dp(6), 0, dp(6)) }
                    for (ime in barve.keys()) {
                        // The tag holds (hex colour, colour name); updateSwatchBorders() reads it
                        // back in that order.
                        val vzorec = View(activity).apply { tag = barve.optString(ime) to ime; contentDescription = ime }
                        vzorec.setOnClickListener(DialogConfirmListener(izbrana, ime, vzorci, this))
                        vzorci.add(vzorec)
                        vrstaBarv.addView(vzorec, LinearLayout.LayoutParams(dp(36), dp(36)).apply { marginEnd = dp(8) })
                    }
                    // The first colour in catalogue order is preselected, so the note is never
                    // empty when colours exist.
                    izbrana.element = barve.keys().next()
                    updateSwatchBorders(vzorci, this, izbrana)
                    // The note is read when the item is added, so it carries the colour chosen at
                    // that moment.
                    opomba.element = { izbrana.element }
                    obrazec.addView(vrstaBarv)
                }
            }
            "nalepka" -> {
                motiv.element = spinner(listOf(Strings.pick("Logotip društva", "Society logo"), Strings.pick("Višinski profil meje", "Border elevation profile")))
                obrazec.addView(motiv.element)
            }
            "mejnik3d" -> {
                val vrste = spinner(listOf(Strings.pick("Navadni", "Ordinary"), Strings.pick("Sektorski", "Sector"),
                    Strings.pick("Specialni", "Special"), Strings.pick("komplet (navadni + sektorski + specialni)", "set (ordinary + sector + special)")))
                // Two fixed entries come first, then sector numbers 1..sektorji; without a
                // catalogue the range 1..0 is empty.
                val sektorji = spinner(listOf(Strings.pick("— številka sektorja —", "— sector number —"), Strings.pick("številka ni pomembna", "number does not matter")) +
                    (1..(prices?.optInt("sektorji") ?: 0)).map { it.toString() })
                val oznaka = CheckBox(activity).apply { text = Strings.pick("Namenska številka", "Custom number") }
                val stevilka = input(Strings.pick("sektor/številka", "sector/number"))
                oznaka.setOnCheckedChangeListener { _, je -> stevilka.visibility = if (je) View.VISIBLE else View.GONE }
                vrste.onItemSelectedListener = SpinnerSelectionListener4(Ref.ObjectRef<Spinner>().apply { element = sektorji }, oznaka, stevilka, 1)
                vrsta.element = vrste; sektor.element = sektorji; namenska.element = oznaka; namenskaStevilka.element = stevilka
                obrazec.addView(vrste); obrazec.addView(sektorji); obrazec.addView(oznaka); obrazec.addView(stevilka)
            }
        }
        // The refs let one handler read whichever fields this product created; refs that were
        // never set stay null.
        val dodaj = ProfileOrderHandler(kolicina, vrsta, namenska, namenskaStevilka, this, sektor, spol, velikost, motiv, koda, opomba)
        AlertDialog.Builder(activity)
            .setTitle(naziv)
            .setView(obrazec)
            .setPositiveButton(Strings.pick("V košarico", "Add to cart")) { _, _ -> dodaj.invoke() }
            .setNegativeButton(Strings.pick("Prekliči", "Cancel"), null)
            .show()
    }

    /** Cena za kos postavke: najprej za natančen ključ postavke, nato za izdelek; null = cena ni določena. */
    private fun unitPrice(item: OrderItem): Double? {
        val cene = prices?.optJSONObject("cene") ?: return null
        // The exact item key is tried before the product code; missing keys and JSON null values
        // are skipped.
        val kljuc = listOf(item.key, item.productType).firstOrNull { cene.has(it) && !cene.isNull(it) } ?: return null
        // A value that is not a number gives NaN, which is treated as "no price".
        return cene.optDouble(kljuc).takeIf { !it.isNaN() }
    }

    /** Ali je postavko mogoče naročiti (ima ceno); sicer se odda kot povpraševanje. */
    fun isAvailable(item: OrderItem): Boolean = (unitPrice(item) ?: 0.0) > 0.0

    /** Znova izriše košarico, vsoto in poštnino ter po potrebi zahteva nov izračun poštnine. */
    fun refreshCart() {
        val kosarica = basketBox ?: return
        kosarica.removeAllViews()
        // Only the empty-cart note is added; the code below still runs and adds no rows.
        if (cartItems.isEmpty()) {
            kosarica.addView(makeTextView(Strings.pick("Košarica je prazna.", "The cart is empty."), 13f, mutedColor))
        }
        var vsota = 0.0
        cartItems.forEachIndexed { i, postavka ->
            val cena = unitPrice(postavka)
            val opis = listOfNotNull(postavka.size, postavka.gender?.let { if (it == "z") Strings.pick("Ž", "W") else "M" }, postavka.note)
                .joinToString(" · ")
            // Pending inquiries and unpriced items show the word instead of an amount and add
            // nothing to the sum.
            val znesek = if (postavka.requestPending || cena == null) Strings.pick("povpraševanje", "inquiry")
            else formatEuro(cena * postavka.quantity).also { vsota += cena * postavka.quantity }
            val vrsta = LinearLayout(activity).apply { orientation = LinearLayout.HORIZONTAL; gravity = Gravity.CENTER_VERTICAL }
            val naziv = izdelki().firstOrNull { it.first == postavka.productType }?.second ?: postavka.productType
            vrsta.addView(makeTextView("${postavka.quantity} × $naziv" + (if (opis.isNotEmpty()) " · $opis" else "") + " — $znesek", 13f),
                LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            vrsta.addView(makeTextView("✕", 16f, accentColor).apply {
                setPadding(dp(12), dp(6), dp(4), dp(6))
                // The index is taken at draw time, so any change to cartItems must be followed by
                // refreshCart() to keep the indices right.
                setOnClickListener(ProfileClickListener(this@ProfileScreen, i, 0))
            })
            kosarica.addView(vrsta)
        }
        if (cartItems.isNotEmpty()) {
            kosarica.addView(button(Strings.pick("Izprazni košarico", "Empty the cart")) { ProfileAction(this, 2).invoke() })
        }

        // The key joins the method and the serialised cart, e.g. "posta|[…]", so a change to
        // either asks for a new quote.
        val kljuc = shippingMethod + "|" + JSONArray(cartItems.map { it.toJson() })
        // No request is sent without a method, for an empty cart, or when the key matches the last
        // request.
        if (shippingMethod.isNotEmpty() && cartItems.isNotEmpty() && kljuc != lastShippingKey) {
            lastShippingKey = kljuc
            // The old quote is cleared first, so it is never shown for a changed cart while the
            // new one loads.
            shippingQuote = null
            activity.lifecycleScope.launch { fetchRemoteJson(kljuc) }
        }
        // A quote counts only while its key is still the latest; a missing or non-numeric
        // "postnina" gives no postage line.
        val postnina = shippingQuote?.takeIf { kljuc == lastShippingKey }?.optDouble("postnina")?.takeIf { !it.isNaN() }
        // Example: items worth 25.0 and postage 3.5 show "Skupaj: 28,50 € (poštnina 3,50 €)".
        cartTotal.text = if (cartItems.isEmpty()) "" else
            Strings.pick("Skupaj: ", "Total: ") + formatEuro(vsota + (postnina ?: 0.0)) +
                (if (postnina != null) Strings.pick(" (poštnina ", " (postage ") + formatEuro(postnina) + ")" else "")
        checkoutBox.visibility = if (cartItems.isEmpty()) View.GONE else View.VISIBLE
    }

    /** Izračun poštnine za košarico in izbrani način prevzema (POST /api/trgovina/postnina). */
    fun fetchPostageQuote(): JSONObject = JSONObject(FortApi.instance.send("POST", "/api/trgovina/postnina",
        JSONObject().put("postavke", JSONArray(cartItems.map { it.toJson() })).put("dostava", shippingMethod).toString(), "{}"))

    /** Odda naročilo košarice (POST /api/users/narocilo) in vrne odgovor strežnika (stevilka, racun, skupaj). */
    fun submitOrder(delivery: String, address: String, buyer: JSONObject): JSONObject = JSONObject(FortApi.instance.send("POST", "/api/users/narocilo",
        JSONObject().put("postavke", JSONArray(cartItems.map { it.toJson() })).put("dostava", delivery)
            .put("dostava_naslov", address).put("kupec", buyer).toString(), "{}"))

    private fun buildCheckout(): LinearLayout {
        val obrazec = column()
        obrazec.addView(heading(Strings.pick("Naročilo", "Checkout")))
        val nacini = listOf(
            "" to Strings.pick("— način prevzema —", "— delivery method —"),
            "osebno" to Strings.pick("Osebni prevzem", "Pick up in person"),
            "posta" to Strings.pick("Pošta", "By post"),
        )
        val prevzem = spinner(nacini.map { it.second })
        val vrsta = spinner(listOf(Strings.pick("Fizična oseba", "Private person"), Strings.pick("Pravna oseba", "Company")))
        // Read once while the form is built; names fall back to prefs when no profile has been
        // loaded yet, and later profiles do not update these fields.
        val profil = pendingJson
        val ime = input(Strings.pick("Ime", "First name")).apply { setText(profil?.optString("ime") ?: Analytics.prefs.getString("ime", "")) }
        val priimek = input(Strings.pick("Priimek", "Last name")).apply { setText(profil?.optString("priimek") ?: Analytics.prefs.getString("priimek", "")) }
        val telefon = input(Strings.pick("Telefon", "Phone")).apply { inputType = InputType.TYPE_CLASS_PHONE }
        val podjetje = input(Strings.pick("Naziv podjetja", "Company name"))
        val davcna = input(Strings.pick("Davčna številka", "Tax number"))
        val naslovPodjetja = input(Strings.pick("Naslov podjetja", "Company address"))
        val naslov = input(Strings.pick("Naslov (ulica, pošta, kraj)", "Address (street, post code, town)"))
        // Checked by default, so the delivery address stays hidden until the box is cleared.
        val istiNaslov = CheckBox(activity).apply { text = Strings.pick("Dostava na isti naslov", "Deliver to the same address"); isChecked = true }
        val naslovDostave = input(Strings.pick("Naslov dostave", "Delivery address"))
        for (v in listOf(prevzem, vrsta, ime, priimek, telefon, podjetje, davcna, naslovPodjetja, naslov, istiNaslov, naslovDostave)) obrazec.addView(v)

        // One listener serves both spinners; the checkbox gets FormToggleListener with the same
        // fields.
        val ob = FilterSpinnerListener(vrsta, podjetje, davcna, naslovPodjetja, naslov, this, nacini, prevzem, istiNaslov, naslovDostave)
        prevzem.onItemSelectedListener = ob
        vrsta.onItemSelectedListener = ob
        istiNaslov.setOnCheckedChangeListener(FormToggleListener(vrsta, podjetje, davcna, naslovPodjetja, naslov, this, nacini, prevzem, istiNaslov, naslovDostave))
        // At build time the first method key "" equals the initial shippingMethod, so
        // refreshCart() is not called while checkoutBox is still unassigned.
        onShippingChanged(vrsta, podjetje, davcna, naslovPodjetja, naslov, this, nacini, prevzem, istiNaslov, naslovDostave)

        obrazec.addView(button(Strings.pick("Oddaj naročilo", "Place the order")) {
            CheckoutFormSubmitter(this, nacini, prevzem, vrsta, ime, priimek, telefon, naslovPodjetja, naslov, davcna, podjetje, istiNaslov, naslovDostave).invoke()
        })
        return obrazec
    }

    // ---- gradniki ----

    private fun column() = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }

    private fun heading(text: String) = makeTextView(text, 15f, style = Typeface.BOLD).apply { setPadding(0, dp(14), 0, dp(4)) }

    private fun input(hint: String, password: Boolean = false) = EditText(activity).apply {
        this.hint = hint
        inputType = if (password) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD else InputType.TYPE_CLASS_TEXT
    }

    private fun spinner(items: List<String>) = Spinner(activity).apply {
        adapter = ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, items)
    }

    private fun button(text: String, onClick: () -> Unit) = Button(activity).apply {
        this.text = text
        isAllCaps = false
        setOnClickListener { onClick() }
    }

    companion object {
        /**
         * Set on the shop page and checked in selectTab() to load the catalogue.
         */
        private const val ZAVIHEK_TRGOVINA = "trgovina"

        /** Znesek v evrih po slovensko: "12,50 €". */
        @JvmStatic
        fun formatEuro(amount: Double): String = String.format(Locale("sl", "SI"), "%.2f €", amount)

        /** Male črke brez šumnikov in drugih naglasov ("Čebelić" -> "cebelic"). */
        @JvmStatic
        fun stripDiacritics(text: String): String =
            Normalizer.normalize(text.lowercase(Locale.ROOT), Normalizer.Form.NFD).replace(Regex("\\p{Mn}+"), "")

        /** Za klice iz Jave: besedilo velikosti [size] v barvi [color], sloga [style] in z zamikom [paddingDp]. */
        @JvmStatic
        fun makeTextView(screen: ProfileScreen, text: String, size: Float, color: Int, style: Int, paddingDp: Int): TextView =
            screen.makeTextView(text, size, color, paddingDp, style)

        /**
         * Obrazec naročila po spremembi vrste kupca ali načina prevzema: polja podjetja samo za pravno osebo,
         * naslov dostave samo za pošto (in ko ni isti kot naslov kupca); nov način prevzema preračuna poštnino.
         */
        @JvmStatic
        fun onShippingChanged(
            typeSpinner: Spinner, companyField: EditText, taxField: EditText, companyAddressField: EditText, addressField: EditText,
            screen: ProfileScreen, deliveryMethods: List<*>, deliverySpinner: Spinner, sameAddressBox: CheckBox, deliveryAddressField: EditText,
        ) {
            // Position 1 is "Pravna oseba" (company) in the buyer type spinner.
            val pravna = typeSpinner.selectedItemPosition == 1
            for (polje in listOf(companyField, taxField, companyAddressField)) polje.visibility = if (pravna) View.VISIBLE else View.GONE
            // The company fields and the personal address field are never shown together.
            addressField.visibility = if (pravna) View.GONE else View.VISIBLE
            // The position indexes deliveryMethods; a missing entry or a non-Pair entry gives "",
            // which means no method is chosen.
            val kljuc = ((deliveryMethods.getOrNull(deliverySpinner.selectedItemPosition) as? Pair<*, *>)?.first as? String).orEmpty()
            // Any key starting with "posta" counts as delivery by post.
            val posta = kljuc.startsWith("posta")
            sameAddressBox.visibility = if (posta) View.VISIBLE else View.GONE
            deliveryAddressField.visibility = if (posta && !sameAddressBox.isChecked) View.VISIBLE else View.GONE
            // Only a real change of method refreshes the cart, which is also what triggers a new
            // postage quote.
            if (kljuc != screen.shippingMethod) {
                screen.shippingMethod = kljuc
                screen.refreshCart()
            }
        }

        /** Obrobi barvne vzorce: izbrani ([selected].element) dobi debelo obrobo v barvi poudarka. */
        @JvmStatic
        fun updateSwatchBorders(swatches: ArrayList<*>, screen: ProfileScreen, selected: Ref.ObjectRef<*>) {
            for (vzorec in swatches) {
                val v = vzorec as View
                // The tag must be the Pair set in openOrderDialog(); any other tag throws here.
                val (barva, ime) = v.tag as Pair<*, *>
                val izbran = ime == selected.element
                v.background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    // A colour string that cannot be parsed falls back to light grey.
                    setColor(runCatching { Color.parseColor(barva as String) }.getOrDefault(Color.LTGRAY))
                    // 0x55000000 is black at about one third opacity, the thin border of
                    // unselected swatches.
                    setStroke(screen.dp(if (izbran) 3 else 1), if (izbran) screen.accentColor else 0x55000000)
                }
            }
        }
    }
}
