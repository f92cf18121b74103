package si.pelravia.mejniki.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog as PlatformAlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.MainBinding
import app.fort.CompassListener
import si.pelravia.mejniki.databinding.MainActivityBinding
import app.fort.FortObject
import app.fort.TrackPoint
import app.fort.api.FortApi
import app.fort.api.Node
import app.tasks.ActivityEventHandler
import app.tasks.ActivityInitCoroutine
import app.tasks.AlpineWallCallback
import app.tasks.Analytics
import app.tasks.BackPressHandler
import app.tasks.FilterPopupMenu
import app.tasks.TrackActionListener
import app.tasks.DataMode
import app.tasks.EditorActionListener
import app.tasks.ListSorter
import app.tasks.LoadPostsJob
import app.tasks.LocationPermissionCallback
import app.tasks.LocationUpdateListener
import app.tasks.MainLoadJob
import app.tasks.MainScreenCallback
import app.tasks.MainSyncJob
import app.tasks.MainUiUpdater
import app.tasks.MapActionHandler
import app.tasks.MapController
import app.tasks.MapLoadJob
import app.tasks.Landmark as MapPoint
import app.tasks.MapRefreshJob
import app.tasks.MenuClickListener
import app.tasks.Milestone
import app.tasks.PostDialog
import app.tasks.RemoveLayoutTask
import app.tasks.SectorListAdapter
import app.tasks.ShowSearchResults
import app.tasks.SwipeCallback
import app.tasks.TableRow
import app.tasks.Target
import app.tasks.TextChangeWatcher
import app.tasks.mainLoadTask
import app.util.Strings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.maplibre.android.MapLibre
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.geometry.LatLngBounds
import org.maplibre.android.style.sources.GeoJsonSource
import org.maplibre.geojson.Feature
import org.maplibre.geojson.FeatureCollection
import org.maplibre.geojson.LineString
import org.maplibre.geojson.Point
import java.text.Normalizer
import java.util.Locale
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.tan

/** Glavni zaslon z zavihki KARTA, KOMPAS, PODATKI in OBJAVE. */
class MainActivity : AppCompatActivity() {
    lateinit var binding: MainBinding

    val b: MainBinding
        get() = binding

    // --- stanje zavihkov in seznama ---
    @JvmField var currentTab = DataMode.KARTA
    val currentMode: DataMode get() = currentTab

    /** Karta (MapLibre); isti objekt je na voljo tudi kot [karta]. */
    lateinit var map: MapController
    lateinit var karta: MapController

    /** Trenutni modul seznama (fortifikacija), npr. "mejniki". */
    @JvmField var fortCode: String = "mejniki"
    /** Modul, po katerem kompas išče najbližje točke. */
    @JvmField var currentFort: String? = "mejniki"
    /** Izbrani cilj kompasa (null = najbližje točke). */
    @JvmField var repository: Any? = null
    /** Privzeta oznaka izbranega cilja kompasa. */
    @JvmField var defaultType: String? = null

    @JvmField val itemCache = ArrayDeque<Node>()
    @JvmField var pendingScrollId = -1
    @JvmField var skippedCount = 0
    @JvmField var firstLoad = false
    @JvmField var currentList: List<Node> = emptyList()
    @JvmField var filter: String? = null
    @JvmField var markers: List<*> = emptyList<Any>()
    @JvmField var labelViews = LinkedHashMap<Int, Int>()
    @JvmField var sourceData: Map<*, *> = emptyMap<Any, Any>()
    lateinit var adapter: SectorListAdapter
    @JvmField var dataSource: RemoveLayoutTask? = null
    @JvmField var headerLayout: LinearLayout? = null
    @JvmField var searchQuery: String? = null
    @JvmField var selectionBounds: LatLngBounds? = null
    @JvmField var offlineMode = false

    // --- kompas in GPS ---
    /** Zadnji azimut naprave (stopinje). */
    @JvmField var deviceAzimuth = 0f
    /** Azimut do izbranega cilja (stopinje). */
    @JvmField var headingDegrees = 0f
    @JvmField var compassCallback: Function0<*>? = null
    @JvmField var lastLocation: Location? = null
    @JvmField var locationReady = false
    lateinit var compassListener: CompassListener
    lateinit var permissionLauncher: ActivityResultLauncher<Array<String>>
    private var locationListener: LocationUpdateListener? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    // --- sloji karte (imena izhajajo iz prvotne kode) ---
    @JvmField var overlayVisible = true   // mejniki
    @JvmField var mapReady = false        // meja 1924
    @JvmField var pendingRefresh = false  // javljene lokacije
    @JvmField var showNodes = true        // alpski zid
    @JvmField var flagPending = true      // Rupnikova linija
    @JvmField var showMarkers = true      // mejne službe
    @JvmField var showIcons = true        // sektorji ognja

    // --- merjenje, sledi in območja ---
    @JvmField val photoUris = ArrayList<LatLng>()
    @JvmField var areaMode = false
    @JvmField var downloadRunning = false
    @JvmField var locationFinder: app.web.DnevnikBinding? = null

    // --- osveževanje karte ---
    @JvmField var lastUpdateTime = 0L
    @JvmField var myPickedRequests = 0
    @JvmField var lastPostsLoadTime = 0L
    /** Predpomnjene točke po modulih za kompas. */
    @JvmField val cache = HashMap<String?, List<MapPoint>>()
    /** Podrobnosti zadnjega odprtega vozlišča. */
    @JvmField var currentDetail: JSONObject? = null
    @JvmField var currentDetailId = -1

    private var searchJob: Job? = null

    // jezik in velikost pisave, kot ju izberejo nastavitve (kot ProfilActivity)
    override fun attachBaseContext(newBase: android.content.Context) = super.attachBaseContext(a3.Comparisons.wrapLocale(newBase))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.init(this)
        // MapLibre must be initialised before the layout containing the MapView is inflated.
        MapLibre.getInstance(this)
        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The stored offline preference is copied into Analytics, so other code reads the same
        // flag.
        offlineMode = getSharedPreferences("nastavitve", MODE_PRIVATE).getBoolean("nacin_brez_povezave", false)
        Analytics.offlineMode = offlineMode

        map = MapController(
            this, binding.mapView, ActivityEventHandler(this, 4), ActivityEventHandler(this, 5),
            MapActionHandler(this, 1), AlpineWallCallback(this)
        )
        // karta and map refer to the same controller.
        karta = map
        // The MapView receives every lifecycle call from this activity (onStart, onResume,
        // onPause, onStop, onDestroy below). Skipping one breaks map rendering.
        binding.mapView.onCreate(savedInstanceState)

        compassListener = CompassListener(this, ActivityEventHandler(this, 1))
        // registerForActivityResult has to run while the activity is being created; registering
        // after it is started throws.
        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(), LocationPermissionCallback(this)::onActivityResult
        )
        onBackPressedDispatcher.addCallback(this, BackPressHandler(this, 1))

        // Gumbi glavnega zaslona (MenuClickListener 0–28, privzeto: počisti meritev).
        val buttons = listOf(
            binding.syncButton, binding.addMilestoneButton, binding.filterPending, binding.filterMine,
            binding.filterRecent, binding.profileButton, binding.layersButton, binding.galleryButton,
            binding.locateButton, binding.legendButton, binding.mapTab, binding.compassTab, binding.dataTab,
            binding.postsTab, binding.notificationsButton, binding.offlineButton, binding.searchButton,
            binding.searchClose, binding.nextButton, binding.previousButton, binding.directionButton,
            binding.clearTargetButton, binding.areaButtonStart, binding.offlineListButton, binding.refreshButton,
            binding.areaButton, binding.listToggleButton, binding.terrainButton, binding.hideMapButton,
            binding.clearMeasureButton
        )
        // The list index is the MenuClickListener code, so reordering this list changes what each
        // button does.
        buttons.forEachIndexed { i, v -> v.setOnClickListener(MenuClickListener(this, i)) }
        binding.baseMapButton.setOnClickListener { showBaseMaps(it) }
        // Dotik izpisa cilja ga odpre (ActivityEventHandler 7).
        binding.primaryText.setOnClickListener { binding.stationView.naslednji?.let { ActivityEventHandler(this, 7).invoke(it) } }
        binding.secondaryText.setOnClickListener { binding.stationView.prejsnji?.let { ActivityEventHandler(this, 7).invoke(it) } }
        binding.trackButton.setOnClickListener(TrackActionListener(this))
        binding.trackStopButton.setOnClickListener(TrackActionListener(this, 4))
        // Merjenje: dotiki karte dodajajo točke (MapActionHandler 0); razveljavi, razdalja, površina (TrackActionListener 0–2).
        listOf(binding.measureUndo, binding.measureDistance, binding.measureArea)
            .forEachIndexed { i, v -> v.setOnClickListener(TrackActionListener(this, i)) }
        binding.measureButton.setOnClickListener {
            // A non-null colorLookup means map taps add measurement points. Every toggle, on or
            // off, discards the points collected so far.
            map.colorLookup = if (map.colorLookup == null) MapActionHandler(this, 0) else null
            binding.measureButton.isSelected = map.colorLookup != null
            photoUris.clear()
            areaMode = false
            refreshUi()
        }

        adapter = SectorListAdapter(
            ActivityEventHandler(this, 9), ActivityEventHandler(this, 10), ActivityEventHandler(this, 11)
        )
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        ItemTouchHelper(SwipeCallback(this)).attachToRecyclerView(binding.recyclerView)
        binding.swipeRefresh.setOnRefreshListener { refreshNodes() }
        rebuildSortChips()

        val density = resources.displayMetrics.density
        binding.searchInput.addTextChangedListener(TextChangeWatcher(this, density))
        binding.searchInput.setOnEditorActionListener(EditorActionListener(this, density))
        binding.regionView.listener = { ActivityEventHandler(this, 8).invoke(it) }
        binding.areaButton.isEnabled = false

        val prefs = getSharedPreferences("karta_pogled", MODE_PRIVATE)
        // Base map precedence: the saved map view's "podlaga", then the settings' "podlaga", then
        // "osm".
        map.loadMap(prefs.getString("podlaga", null) ?: getSharedPreferences("nastavitve", MODE_PRIVATE).getString("podlaga", "osm") ?: "osm")

        // Začetna opravila: seja, stanja mejnikov, sloji.
        lifecycleScope.launch(block = suspendBlock<Unit>(ActivityInitCoroutine(this, null)))
        // Map layers are refreshed alongside the init coroutine, without waiting for it.
        lifecycleScope.launch { MapRefreshJob(this@MainActivity) }

        // Prikaz na karti iz drugih zaslonov (EditActivity: karta_lon / karta_lat).
        handleMapIntent(intent)
        updateOfflineIndicator()
        updateDirectionText()
        // Called after the intent is handled, so the app always opens on the map tab with tab
        // buttons in sync.
        switchView(DataMode.KARTA)
        registerNetworkCallback()
    }

    // Potegi levo/desno nad seznamom odprejo sosednjo skupino, ko je vklopljeno poteze_sosed (MainScreenCallback 0).
    private val swipes by lazy { MainScreenCallback(this, 0).invoke() as app.tasks.MapGestureHandler }

    override fun dispatchTouchEvent(ev: android.view.MotionEvent): Boolean {
        // The preference is read on every touch. When the detector consumes an event, the views
        // underneath never see it.
        if (getSharedPreferences("nastavitve", MODE_PRIVATE).getBoolean("poteze_sosed", false) && swipes.gestureDetector.onTouchEvent(ev)) {
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent, so later getIntent() calls see the new link rather than the
        // launching one.
        setIntent(intent)
        handleMapIntent(intent)
    }

    private fun handleMapIntent(intent: Intent?) {
        // Povezava na vozlišče (…/karta?fort=&tip=&id=&lat=&lon=, tudi prek prijave): odpre njegov list (MarkerJsonHandler).
        intent?.data?.let { link ->
            val id = link.getQueryParameter("id")?.toIntOrNull() ?: return@let
            // Missing or non-numeric coordinates become NaN, and the link is still handled. A
            // missing id skips the link path entirely.
            val lat = link.getQueryParameter("lat")?.toDoubleOrNull() ?: Double.NaN
            val lon = link.getQueryParameter("lon")?.toDoubleOrNull() ?: Double.NaN
            lifecycleScope.launch { app.tasks.MarkerJsonHandler(this@MainActivity, id, lat, lon, link.getQueryParameter("fort")).handle() }
        }
        // Independent of the data link above; an intent may trigger both.
        if (intent == null || !intent.hasExtra("karta_lon") || !intent.hasExtra("karta_lat")) return
        val lon = intent.getDoubleExtra("karta_lon", Double.NaN)
        val lat = intent.getDoubleExtra("karta_lat", Double.NaN)
        if (lon.isNaN() || lat.isNaN()) return
        switchView(DataMode.KARTA)
        // Kamera se ob nalaganju karte postavi na shranjeni pogled.
        getSharedPreferences("karta_pogled", MODE_PRIVATE).edit()
            .putFloat("lat", lat.toFloat()).putFloat("lon", lon.toFloat()).putFloat("zoom", 17f).apply()
        // If the style is not loaded yet, the camera later starts from the view just saved to
        // preferences, at zoom 17.
        map.setSearchResult(lon, lat)
        if (map.isStyleLoaded()) map.animateToLocation(lon, lat, 17.0)
    }

    override fun onStart() {
        super.onStart()
        binding.mapView.onStart()
    }

    override fun onResume() {
        super.onResume()
        binding.mapView.onResume()
        val sm = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Devices without a rotation-vector sensor leave the compass inactive.
        sm.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)?.let {
            sm.registerListener(compassListener, it, SensorManager.SENSOR_DELAY_UI)
            compassListener.active = true
        }
        // startLocationUpdates returns early when a listener is already registered, so repeated
        // resumes do not stack listeners.
        if (hasLocationPermission()) startLocationUpdates()
        // Zvonec: moderator vidi število predlogov, ki čakajo na odobritev, drugi neprebrane odločitve o svojih predlogih.
        if (Analytics.token() != null) lifecycleScope.launch { app.tasks.badgeCountUpdater(this@MainActivity) }
        // Dostop (brezplačna različica, demo) se osveži ob vsakem prihodu v ospredje: članarina se lahko spremeni v profilu.
        if (Analytics.token() != null) lifecycleScope.launch { app.tasks.refreshAccessUiTask(this@MainActivity) }
        updateTrackingButton()
        refreshTrackLayers()
        // The track callback is reattached on every resume.
        app.fort.SessionState.callback = MainScreenCallback(this, 3)
    }

    override fun onPause() {
        (getSystemService(Context.SENSOR_SERVICE) as SensorManager).unregisterListener(compassListener)
        compassListener.active = false
        // Pairs with the start in onResume: location updates run only while the activity is in the
        // foreground.
        stopLocationUpdates()
        binding.mapView.onPause()
        super.onPause()
    }

    override fun onStop() {
        binding.mapView.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        networkCallback?.let {
            // Unregistering can throw, for example if registration never succeeded, so failures
            // are swallowed during teardown.
            runCatching { (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(it) }
        }
        networkCallback = null
        // The WebView, if any, is destroyed before the map view.
        locationFinder?.webView?.let { (it as android.webkit.WebView).destroy() }
        binding.mapView.onDestroy()
        super.onDestroy()
    }

    private fun registerNetworkCallback() {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
        val cb = app.tasks.NetworkAvailabilityCallback(this, 0)
        // The callback is stored only when registration succeeds, so onDestroy unregisters nothing
        // else.
        runCatching { cm.registerDefaultNetworkCallback(cb) }.onSuccess { networkCallback = cb }
    }

    // ---------------------------------------------------------------- zavihki

    /** Pokaže vsebino izbranega zavihka. */
    fun switchView(tab: DataMode) {
        currentTab = tab
        binding.mapPanel.visibility = if (tab == DataMode.KARTA) View.VISIBLE else View.GONE
        binding.compassPanel.visibility = if (tab == DataMode.KOMPAS) View.VISIBLE else View.GONE
        binding.dataPanel.visibility = if (tab == DataMode.PODATKI) View.VISIBLE else View.GONE
        binding.postsPanel.visibility = if (tab == DataMode.OBJAVE) View.VISIBLE else View.GONE
        listOf(binding.mapTab to DataMode.KARTA, binding.compassTab to DataMode.KOMPAS,
            binding.dataTab to DataMode.PODATKI, binding.postsTab to DataMode.OBJAVE).forEach { (v, m) ->
            v.isSelected = m == tab
        }
        when (tab) {
            // The list loads on the first visit only; later visits keep currentList until
            // something reloads it.
            DataMode.PODATKI -> if (currentList.isEmpty()) reloadList(false)
            // Posts reload when the last load is older than five minutes (300,000 ms). With
            // lastPostsLoadTime still 0, the first visit always loads.
            DataMode.OBJAVE -> if (System.currentTimeMillis() - lastPostsLoadTime > 5 * 60_000L) {
                val density = resources.displayMetrics.density
                lifecycleScope.launch { LoadPostsJob(this@MainActivity, density).run() }
            }
            DataMode.KOMPAS -> { populateSectorTabs(); updateLocationUi() }
            DataMode.KARTA -> {}
        }
        // Mode 0 of MainUiUpdater runs after every tab change.
        MainUiUpdater(this, 0).run()
    }

    fun setMode(mode: DataMode) = switchView(mode)

    /** Pokaže seznam (true) ali karto (false) v zavihku podatkov. */
    fun updateMapButton(showList: Boolean) {
        binding.listPanel.visibility = if (showList) View.VISIBLE else View.GONE
        binding.mapContainer.visibility = if (showList) View.GONE else View.VISIBLE
        binding.listToggleButton.text = if (showList) Strings.pick("Karta", "Map") else Strings.pick("Seznam", "List")
    }

    fun updateOfflineIndicator() {
        offlineMode = Analytics.offlineMode
        binding.offlineIndicator.visibility = if (offlineMode) View.VISIBLE else View.GONE
        binding.offlineIndicator.text = Strings.pick("Brez povezave", "Offline")
    }

    fun updateDirectionText() {
        val south = getSharedPreferences("nastavitve", MODE_PRIVATE).getBoolean("smer_jug", true)
        binding.directionButton.text = if (south) Strings.pick("Smer: jug", "Direction: south")
        else Strings.pick("Smer: sever", "Direction: north")
    }

    fun updateSectionViews() {
        binding.headerRow.visibility = if (firstLoad) View.VISIBLE else View.GONE
        // Breadcrumb: names along the navigation stack joined with " › ", root first.
        binding.breadcrumb.text = itemCache.joinToString(" › ") { it.naziv }
        binding.breadcrumb.visibility = if (itemCache.isEmpty()) View.GONE else View.VISIBLE
    }

    fun setCompassRotating(rotating: Boolean) {
        binding.syncButton.isEnabled = !rotating
        binding.progress.visibility = if (rotating) View.VISIBLE else View.GONE
    }

    fun setLoading(loading: Boolean) {
        binding.progress.visibility = if (loading) View.VISIBLE else View.GONE
    }

    fun setLastPostsLoadTime(time: Long) {
        lastPostsLoadTime = time
        binding.postsContainer.removeAllViews()
    }

    /** Doda vrstico z obvestilom v seznam objav. */
    fun addInfoLine(density: Float, text: String) {
        binding.postsContainer.removeAllViews()
        val tv = TextView(this)
        tv.text = text
        val pad = (16 * density).toInt()
        tv.setPadding(pad, pad, pad, pad)
        binding.postsContainer.addView(tv)
    }

    fun openPostDetail(id: Int, title: String) {
        lifecycleScope.launch { PostDialog(this@MainActivity, title, id).show() }
    }

    fun rebuildCategoryChips() = moduleChips(binding.categoryChips, fortCode, 0)

    /** Moduli, ki jih uporabnik sme videti (dovoljeni_moduli); dotik izbere modul seznama (0) ali kompasa (1). */
    private fun moduleChips(chips: LinearLayout, selected: String?, mode: Int) {
        chips.removeAllViews()
        for (item in app.tasks.BorderLabels.getEnabledItems()) {
            val tv = TextView(this)
            tv.text = item.displayName
            tv.isSelected = item.key == selected
            // Padding is in raw pixels, not dp.
            tv.setPadding(24, 12, 24, 12)
            tv.setOnClickListener(app.tasks.ItemClickListener2(this, item, mode))
            chips.addView(tv)
        }
    }

    fun rebuildSortChips() {
        val chips = binding.sortChips
        chips.removeAllViews()
        val current = ListSorter.getSortPreference(this)
        for ((key, label) in listOf("az" to "A–Ž", "za" to "Ž–A", "id_up" to "ID ↑", "id_down" to "ID ↓",
            "rocno" to Strings.pick("Ročno", "Manual"))) {
            val tv = TextView(this)
            tv.text = label
            tv.isSelected = key == current
            tv.setPadding(24, 12, 24, 12)
            tv.setOnClickListener {
                app.tasks.ClickDispatcher(this, key, 7).onClick(it)
                // The chips are rebuilt after each click so the highlight follows the new sort
                // order.
                rebuildSortChips()
            }
            chips.addView(tv)
        }
    }

    fun updateUserAvatar() {
        val ime = Analytics.prefs.getString("ime", "") ?: ""
        // Shows the first letter of the stored name in upper case, or a placeholder when the name
        // is empty.
        binding.profileButton.text = ime.take(1).uppercase(Locale.ROOT).ifEmpty { "👤" }
    }

    // ---------------------------------------------------------------- seznam

    fun setFortification(key: String) {
        fortCode = key
        firstLoad = false
        // Switching module resets the navigation stack, so the list restarts at the module's top
        // level.
        itemCache.clear()
        skippedCount = 0
        currentList = emptyList()
        rebuildCategoryChips()
        reloadList(false)
    }

    /** Moduli kompasa: izbrani kaže najbližje točke tega modula (ItemClickListener2 1). */
    fun populateSectorTabs() = moduleChips(binding.sectorTabs, currentFort, 1)

    fun toggleFilter(name: String) {
        // Tapping the active filter clears it; tapping another one replaces it.
        filter = if (filter == name) null else name
        listOf(binding.filterPending to "cakajoce", binding.filterMine to "moja", binding.filterRecent to "ravno")
            .forEach { (v, k) -> v.isSelected = filter == k }
        reloadList(false)
    }

    /** Naloži seznam trenutnega starša (zadnji element [itemCache]). */
    fun reloadList(fromCache: Boolean) {
        binding.progress.visibility = View.VISIBLE
        updateSectionViews()
        val key = fortCode
        lifecycleScope.launch { mainLoadTask(key, this@MainActivity, fromCache) }
        // Glava modula (besedilo in naslovna slika) le na vrhnji ravni modula, kot preveri loadArticleHeader.
        binding.header.visibility = View.GONE
        // The header is hidden first and runs as a separate coroutine from the list load.
        lifecycleScope.launch { app.tasks.loadArticleHeader(key, this@MainActivity) }
    }

    fun refreshNodes() = reloadList(false)

    /**
     * A forced refresh bypasses the cache, and a non-forced one may use it.
     */
    fun refresh(force: Boolean) = reloadList(!force)

    fun reloadForNetwork(online: Boolean) {
        if (!online) return
        reloadList(false)
        lifecycleScope.launch { MapRefreshJob(this@MainActivity) }
    }

    fun showPoint(scroll: Boolean) {
        reloadList(scroll)
    }

    /** Filtrira in razvrsti vozlišča po izbranem filtru in načinu razvrščanja. */
    fun mergeFilteredLists(list: List<Node>): List<Node> {
        val pendingIds = HashSet<Int>()
        // Entries of markers can be plain numbers or CakajocaOznaka records; either yields a node
        // id.
        for (m in markers) pendingIdOf(m)?.let { pendingIds.add(it) }
        // "cakajoce" also keeps nodes the server flags as awaiting approval. "moja" keeps only ids
        // from the local markers and from sourceData.
        val filtered = when (filter) {
            "cakajoce" -> list.filter { it.cakaOdobritev || it.id in pendingIds || sourceData.containsKey(it.id) }
            "moja" -> list.filter { it.id in pendingIds || sourceData.containsKey(it.id) }
            else -> list
        }
        @Suppress("UNCHECKED_CAST")
        return ListSorter.sortList(this, fortCode, ArrayList(filtered)) as List<Node>
    }

    /**
     * Any other type yields null and is ignored.
     */
    private fun pendingIdOf(m: Any?): Int? = when (m) {
        null -> null
        is Number -> m.toInt()
        else -> (m as? si.pelravia.mejniki.data.db.CakajocaOznaka)?.vozliscoId
    }

    /** Prikaže vozlišča v seznamu. */
    fun refreshList(list: List<Node>, fromCache: Boolean) {
        val labels = app.fort.FortRepository.cache
        // The count column adds the count from sourceData to the number of markers pointing at the
        // node.
        val rows = list.map { n ->
            TableRow(n.id, n.naziv, n.kratekOpis, n.steviloOtrok > 0, itemCache.lastOrNull()?.naziv.orEmpty(), n.tip,
                n.zdrmId, n.naslovnaSlika, n.ohranjenost, ((sourceData[n.id] as? Number)?.toInt() ?: 0) + markers.count { pendingIdOf(it) == n.id },
                itemCache.lastOrNull()?.id, app.fort.FortRepository.getTags(n.id), labels?.znackePredniki?.contains(n.id) == true,
                labels?.mojiPredniki?.contains(n.id) == true, itemCache.lastOrNull()?.naziv.orEmpty(),
                n.zdrmId, n.cakaOdobritev, 0)
        }
        // The adapter contents are replaced wholesale, so no diffing is needed.
        adapter.items.clear()
        adapter.items.addAll(rows)
        adapter.notifyDataSetChanged()
        binding.emptyText.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
        binding.emptyText.text = Strings.pick("Ni podatkov", "No data")
        // A pending scroll target is used once and reset, even when the id is not in the list.
        // Otherwise a fresh load jumps to the top, and a cache load keeps the position.
        if (pendingScrollId >= 0) {
            val idx = rows.indexOfFirst { it.id == pendingScrollId }
            if (idx >= 0) binding.recyclerView.scrollToPosition(idx)
            pendingScrollId = -1
        } else if (!fromCache) binding.recyclerView.scrollToPosition(0)
        updateSectionViews()
        MainUiUpdater(this, 0).run()
    }

    fun refreshList() = refreshList(currentList, true)

    /** Ali sme uporabnik urejati vozlišča (vrstni red, bloki). */
    private fun canEdit(): Boolean = (Analytics.prefs.getBoolean("uredi", false) ||
        Analytics.prefs.getBoolean("moderator", false) || Analytics.prefs.getBoolean("urednik", false))

    /** Izvede dejanje iz pogovornega okna objekta. */
    fun runAction(action: Function0<*>) {
        (action as Function0<*>).invoke()
    }

    // ---------------------------------------------------------------- karta

    /** Prebere sloj mejnikov; na glavni niti ga tudi naloži na karto. */
    fun loadMapData(): String? {
        // runBlocking holds the calling thread until the IO work finishes. refreshGeoJson calls
        // this from an IO thread.
        val json = kotlinx.coroutines.runBlocking {
            withContext(Dispatchers.IO, suspendBlock<Any?>(app.tasks.LoadMapDataCoroutine(this@MainActivity, null)))
        } as? String
        // The map is touched only on the main thread. Called via refreshGeoJson, the JSON is just
        // returned.
        if (json != null && android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) map.loadMilestonesJson(json)
        return json
    }

    /** Shrani azimut objekta (true) ali doda nov sektor ognja (false); vrne id. */
    fun upsertAzimuth(objectAzimuth: Boolean, nodeId: Int, degrees: Float): Int? =
        if (objectAzimuth) {
            FortApi.instance.setAzimuth(nodeId, degrees.toDouble())
            // Setting the object azimuth returns the node id itself. A new fire sector returns
            // whatever addFireSector returns.
            nodeId
        } else FortApi.instance.addFireSector(nodeId, degrees.toDouble())

    suspend fun refreshGeoJson(): String? = withContext(Dispatchers.IO) { loadMapData() }

    suspend fun loadData(): String? = withContext(Dispatchers.IO, suspendBlock<Any?>(MainLoadJob(this, null))) as? String

    suspend fun loadDataEvery5Minutes() = withContext(Dispatchers.IO, suspendBlock<Any?>(app.tasks.LoadStateCoroutine(this, null)))

    suspend fun syncMilestones(): Boolean = withContext(Dispatchers.IO, suspendBlock<Any?>(MainSyncJob(this, null))) == true

    suspend fun loadPendingEdits(): List<*> = app.sync.PendingEditLoader(this).load()

    suspend fun mapJobService(row: TableRow): FortObject? =
        withContext(Dispatchers.IO, suspendBlock<Any?>(MapLoadJob(null, row, this))) as? FortObject

    fun rebuildMarkers() {
        lifecycleScope.launch {
            val ids = HashSet<Int>()
            for (m in markers) pendingIdOf(m)?.let { ids.add(it) }
            val json = withContext(Dispatchers.IO, suspendBlock<Any?>(app.tasks.GeoJsonBuilder(this@MainActivity, ids, null)))
            if (json is String) map.loadMilestonesJson(json)
        }
    }

    fun reloadData() {
        lifecycleScope.launch { app.tasks.MapLayerLoader(this@MainActivity).run() }
    }

    /** Izbira podlage v oknu nad gumbom; izbrana je označena, dotik jo nastavi (FilterPopupMenu, BackgroundClickListener). */
    fun showBaseMaps(anchor: View) {
        val keys = listOf("osm", "otm", "gurs-dof", "gurs-topo", "gurs-lidar", "svf", "svf-hr", "svf-fvg", "svf-fr", "svf-bz")
        FilterPopupMenu(this, resources.displayMetrics.density, keys.map { it to Strings.baseMapLabel(it) },
            getSharedPreferences("nastavitve", MODE_PRIVATE), ArrayList<TextView>(), kotlin.jvm.internal.Ref.ObjectRef<Any?>()).invoke(anchor)
    }

    fun setBaseLayer(key: String) {
        map.setBaseMap(key)
        getSharedPreferences("nastavitve", MODE_PRIVATE).edit().putString("podlaga", key).apply()
    }

    fun updateMeasurement() {
        map.setMeasurementGeoJson(photoUris, areaMode)
        binding.measurePanel.visibility = if (photoUris.isEmpty()) View.GONE else View.VISIBLE
        binding.measureText.text = measurementText()
    }

    private fun measurementText(): String {
        // One point gives no distance, so a hint is shown instead.
        if (photoUris.size < 2) return Strings.pick("Tapni točke na karti", "Tap points on the map")
        var d = 0.0
        for (i in 1 until photoUris.size) {
            val r = FloatArray(1)
            // The distance is the sum of geodesic segment lengths along the points in order.
            Location.distanceBetween(photoUris[i - 1].latitude, photoUris[i - 1].longitude, photoUris[i].latitude, photoUris[i].longitude, r)
            d += r[0]
        }
        if (areaMode && photoUris.size >= 3) {
            // The mean Earth radius in metres. The area uses the spherical-polygon sum Δλ·(2 + sin
            // φ1 + sin φ2) · R² / 2.
            val r = 6371008.8
            var s = 0.0
            for (i in photoUris.indices) {
                // The modulo wraps the last point back to the first, so the polygon is always
                // closed.
                val p1 = photoUris[i]; val p2 = photoUris[(i + 1) % photoUris.size]
                s += Math.toRadians(p2.longitude - p1.longitude) *
                    (2 + sin(Math.toRadians(p1.latitude)) + sin(Math.toRadians(p2.latitude)))
            }
            // abs makes the result independent of whether the points run clockwise or
            // anticlockwise.
            val area = kotlin.math.abs(s * r * r / 2)
            // Above 1,000,000 m² the area switches to km², so 2,500,000 m² prints as "2.50 km²".
            return Strings.pick("Površina: ", "Area: ") + (if (area > 1e6) "%.2f km²".format(area / 1e6) else "${area.roundToInt()} m²")
        }
        return Strings.pick("Razdalja: ", "Distance: ") + formatDistance(this, d.toFloat())
    }

    fun refreshUi() {
        binding.measurePanel.visibility = if (photoUris.isEmpty() && !areaMode) View.GONE else View.VISIBLE
        updateMeasurement()
        updateTrackingButton()
    }

    /** Shranjene sledi na karti: vse, ko je vklopljeno sledi_vedno, sicer tista, ki je bila izbrana v Mojih sledeh. */
    fun refreshTrackLayers() {
        val always = getSharedPreferences("nastavitve", MODE_PRIVATE).getBoolean("sledi_vedno", false)
        // With sledi_vedno every saved track is shown; otherwise only the one whose id matches the
        // session name.
        val saved = app.fort.Journal.loadTracks(this).filter { always || it.id == app.fort.Journal.sessionName }
        map.pendingTitle = trackGeoJson(saved.flatMap { it.segments })
        // The JSON is kept on the controller as well. When the style is not loaded, the source
        // update is skipped.
        map.style?.getSourceAs<GeoJsonSource>("sledi")?.setGeoJson(map.pendingTitle!!)
        map.showTrack(app.fort.SessionState.state != app.fort.RunState.MIRUJE || saved.isNotEmpty())
    }

    /** Odseki sledi kot črte GeoJSON (odsek z eno samo točko ni črta). */
    private fun trackGeoJson(segments: List<List<*>>): String =
        FeatureCollection.fromFeatures(segments.filter { it.size > 1 }.map { segment ->
            Feature.fromGeometry(LineString.fromLngLats(segment.map { (it as TrackPoint).let { p -> Point.fromLngLat(p.longitude, p.latitude) } }))
        }).toJson()

    fun updateTrackingButton() {
        val state = app.fort.SessionState.state
        binding.trackButton.text = when (state) {
            app.fort.RunState.MIRUJE -> Strings.pick("⏺ Snemaj sled", "⏺ Record track")
            app.fort.RunState.SNEMA -> Strings.pick("⏸ Premor", "⏸ Pause")
            else -> Strings.pick("▶ Nadaljuj", "▶ Resume")
        }
        binding.trackStopButton.visibility = if (state == app.fort.RunState.MIRUJE) View.GONE else View.VISIBLE
        // Živa sled: gumb se osveži ob vsaki novi legi (SessionState.callback), z njim še črta posnetka.
        map.pendingSubtitle = trackGeoJson(app.fort.SessionState.nonEmptySegments())
        map.style?.getSourceAs<GeoJsonSource>("sled-zivo")?.setGeoJson(map.pendingSubtitle!!)
        // Recording forces the track layer on; this method never turns it off.
        if (state != app.fort.RunState.MIRUJE) map.showTrack(true)
    }

    /** Začne snemanje sledi (po dovoljenju za lokacijo). */
    fun showNodes() {
        // Recording runs in a foreground service, so it continues outside this activity.
        ContextCompat.startForegroundService(this, Intent(this, SledService::class.java).setAction("sled.start"))
        app.fort.SessionState.callback = MainScreenCallback(this, 3)
        map.setFollowUser(true)
        updateTrackingButton()
        refreshTrackLayers()
    }

    fun showMilestone(m: Milestone) {
        switchView(DataMode.KARTA)
        map.selectedMilestone = m
        map.animateToLocation(m.lon, m.lat, 17.0)
        // The route line is drawn only once a location is known.
        lastLocation?.let { map.updateRouteLine(Point.fromLngLat(m.lon, m.lat)) }
        showMilestoneSheet(m)
    }

    fun showLocation(m: Milestone) = showMilestone(m)

    fun showLocationOnMap(m: Milestone) {
        searchQuery = if (m.sector.isEmpty() && m.milestone.isEmpty()) Strings.pick("Točka na karti", "Point on the map") else "${m.sector}/${m.milestone}"
        map.selectedMilestone = m
        map.bearingListener = MapActionHandler(this, 2)
        binding.navigationPanel.visibility = View.VISIBLE
        // Without a user location, the route starts at the point itself.
        map.updateRouteLine(map.userLocation ?: Point.fromLngLat(m.lon, m.lat))
        binding.routePanel.visibility = View.VISIBLE
        switchView(DataMode.KARTA)
        map.animateToLocation(m.lon, m.lat, 16.0)
    }

    fun showDetails(m: Milestone) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/maps/search/?api=1&query=${m.lat},${m.lon}")))
    }

    /** List mejnika: podatki, opis in fotografije (MarkerDetailLoader), obvestilo o čakajočih spremembah in dejanja. */
    private fun showMilestoneSheet(m: Milestone) {
        val sheet = MainActivityBinding.inflate(layoutInflater)
        val status = app.fort.MilestoneSync.findStatus(m.sector, m.milestone, m.name, m.type)
        sheet.progressView.visibility = View.GONE
        sheet.titleView.text = m.name
        sheet.codeView.text = m.boundary
        val dialog = AlertDialog.Builder(this)
            .setTitle(Strings.pick("Mejnik ${m.sector}/${m.milestone}", "Marker ${m.sector}/${m.milestone}"))
            .setView(sheet.root).setNegativeButton(Strings.pick("Zapri", "Close"), null).create()
        sheetAction(sheet, Strings.pick("Vodi me", "Guide me"), app.tasks.MarkerMenuClickListener(dialog, this, m, 0))
        sheetAction(sheet, Strings.pick("Uredi", "Edit"), app.tasks.ItemClickListener3(dialog, this, m, status, 0))
        sheetAction(sheet, Strings.pick("Oznaka", "Label"), app.tasks.MarkerMenuClickListener(dialog, this, m, 1))
        sheetAction(sheet, Strings.pick("Obiski in komentarji", "Visits and comments"), app.tasks.MarkerMenuClickListener(dialog, this, m, 2))
        // Tags, photo, video and the extra map action exist only for markers with a sync status.
        if (status != null) {
            tagRow(sheet, status.id)
            sheetAction(sheet, Strings.pick("Fotografija", "Photo"), app.tasks.ItemClickListener3(this, dialog, m, status))
            sheetAction(sheet, Strings.pick("Video", "Video"), app.tasks.ItemClickListener3(dialog, this, m, status, 1))
            sheetAction(sheet, Strings.pick("Zunanja karta", "External map"), app.tasks.ItemClickListener3(dialog, this, status, m))
            // Pending changes are refreshed before the details load, in sequence on one coroutine.
            lifecycleScope.launch {
                app.tasks.RefreshPendingMarkerTask(this@MainActivity, status, sheet).run()
                app.tasks.MarkerDetailLoader(this@MainActivity, sheet, status, m).load()
            }
        }
        dialog.show()
    }

    private fun sheetAction(sheet: MainActivityBinding, label: String, listener: View.OnClickListener) =
        sheet.contentView.addView(android.widget.Button(this).apply { text = label; setOnClickListener(listener) })

    /** Značke vozlišča (moram obiskati, obiskal, priljubljeno): dotik preklopi in shrani (ClickActionListener). */
    private fun tagRow(sheet: MainActivityBinding, id: Int) {
        val row = LinearLayout(this)
        val views = LinkedHashMap<String, TextView>()
        val labels = listOf(Strings.pick("📌 Moram obiskati", "📌 To visit"), Strings.pick("✓ Obiskal", "✓ Visited"), Strings.pick("⭐ Priljubljeno", "⭐ Favourite"))
        for ((tag, label) in app.fort.FortRepository.visitStates.zip(labels)) {
            val tv = TextView(this).apply { text = label; setPadding(24, 12, 24, 12) }
            tv.setOnClickListener(app.tasks.ClickActionListener(id, tag, this, views))
            views[tag] = tv
            row.addView(tv)
        }
        sheet.contentView.addView(row)
        lifecycleScope.launch { app.tasks.PendingSyncLoader(id, views, this@MainActivity).load() }
    }

    /** List objekta: tipologija, opis in fotografije (ItemDetailLoader) ter dejanja. */
    private fun showObjectSheet(id: Int, name: String, lon: Double, lat: Double, fort: String) {
        val sheet = MainActivityBinding.inflate(layoutInflater)
        sheet.progressView.visibility = View.GONE
        val dialog = AlertDialog.Builder(this).setTitle(name).setView(sheet.root)
            .setNegativeButton(Strings.pick("Zapri", "Close"), null).create()
        sheetAction(sheet, Strings.pick("Dejanja", "Actions"), app.tasks.MapPointClickListener(this, name, id, lon, lat))
        sheetAction(sheet, Strings.pick("Obiski in komentarji", "Visits and comments")) { util.Comparisons.openDetails(this, id, null) }
        sheetAction(sheet, Strings.pick("Zunanja karta", "External map"), app.tasks.OpenMapClickListener(dialog, this, name, id, lat, lon))
        tagRow(sheet, id)
        // Bloki in sektorji ognja objekta (BlockListRenderer).
        val blocks = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        sheet.contentView.addView(blocks)
        // Block coordinates are handed on in Mercator x/y, not longitude and latitude.
        val (x, y) = app.fort.FortObjectLayer.toMercator(lon, lat)
        attachLayout(blocks, id, x, y, false) { dialog.dismiss() }
        lifecycleScope.launch { app.tasks.ItemDetailLoader(this@MainActivity, sheet, id, fort, "").load() }
        dialog.show()
    }

    fun showObject(id: Int, name: String, code: String?, lon: Double, lat: Double, fort: String?) {
        // Objects without coordinates show a message and do not switch to the map.
        if (lon.isNaN() || lat.isNaN()) {
            Toast.makeText(this, Strings.pick("Objekt nima lokacije", "The object has no location"), Toast.LENGTH_SHORT).show()
            return
        }
        switchView(DataMode.KARTA)
        map.setSearchResult(lon, lat)
        map.animateToLocation(lon, lat, 17.0)
        showObjectSheet(id, name, lon, lat, fort ?: "objekt")
    }

    /**
     * The parameters arrive as lat, lon and are passed on in showObject's lon, lat order.
     */
    fun openNode(id: Int, name: String, code: String?, lat: Double, lon: Double, fort: String?) =
        showObject(id, name, code, lon, lat, fort)

    fun showItemActions(lon: Double, lat: Double, id: Int, name: String, type: String) {
        AlertDialog.Builder(this)
            .setTitle(name)
            .setItems(arrayOf(Strings.pick("Pokaži na karti", "Show on map"), Strings.pick("Uredi", "Edit"),
                Strings.pick("Zunanja karta", "External map"))) { _, which ->
                when (which) {
                    0 -> app.tasks.ActionRunner(null, app.tasks.MapZoomAction(this, lon, lat, 0), 5).b()
                    1 -> startActivity(Intent(this, EditActivity::class.java).putExtra("id", id).putExtra("naziv", name)
                        .putExtra("tip", type).putExtra("fort", fortCode).putExtra("kruh", "").putExtra("sektorId", -1))
                    else -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(buildDataUrl(lat, lon, id, fortCode, type))))
                }
            }.show()
    }

    fun openDetails(m: Milestone) = openMilestone(this, m, null, null, 12)

    fun showInputDialog(m: Milestone, title: String, value: String, onSave: Function1<String, *>) {
        val input = EditText(this)
        input.setText(value)
        AlertDialog.Builder(this).setTitle(title).setView(input)
            .setPositiveButton(Strings.pick("Shrani", "Save")) { _, _ -> onSave.invoke(input.text.toString()) }
            .setNegativeButton(Strings.pick("Prekliči", "Cancel"), null).show()
    }

    fun showMarkerDialog(m: Milestone, title: String, name: String, onSave: Function0<*>) {
        AlertDialog.Builder(this).setTitle(title).setMessage(name)
            .setPositiveButton(Strings.pick("Shrani", "Save")) { _, _ -> onSave.invoke() }
            .setNegativeButton(Strings.pick("Prekliči", "Cancel"), null).show()
    }

    /** Shrani lastno oznako točke v nastavitve "oznake". */
    fun saveMarker(id: Int, title: String, note: String, lat: Double, lon: Double, type: String) {
        val o = JSONObject().put("id", id).put("naziv", title).put("opomba", note).put("lat", lat).put("lon", lon).put("tip", type)
        // Labels are keyed by node id, so saving again overwrites the earlier label for that node.
        getSharedPreferences("oznake", MODE_PRIVATE).edit().putString(id.toString(), o.toString()).apply()
        Toast.makeText(this, Strings.pick("Oznaka shranjena", "Label saved"), Toast.LENGTH_SHORT).show()
    }

    fun showPhotoPicker(callback: Function1<String, *>) {
        val options = arrayOf(Strings.pick("Galerija", "Gallery"), Strings.pick("Kamera", "Camera"))
        AlertDialog.Builder(this).setTitle(Strings.pick("Vir fotografije", "Photo source"))
            .setItems(options) { _, which -> callback.invoke(if (which == 0) "galerija" else "kamera") }.show()
    }

    fun showMilestoneResult(m: Milestone, statusId: Int?, mode: String, source: String) =
        openMilestone(this, m, statusId, mode, 0, source)

    fun showPhotoViewer(urls: ArrayList<String>, captions: ArrayList<String>, index: Int) {
        startActivity(Intent(this, SlikaActivity::class.java).putStringArrayListExtra("urls", urls)
            .putStringArrayListExtra("naslovi", captions).putExtra("zacetni", index))
    }

    // ---------------------------------------------------------------- kompas

    fun loadPreviousPoint(forward: Boolean) {
        // V seznamu: sosednja skupina iste ravni (◀/▶ ali poteg).
        if (currentTab == DataMode.PODATKI) {
            val current = itemCache.lastOrNull() ?: return
            lifecycleScope.launch {
                // The parent is the second-to-last stack entry; at the module's top level it is
                // null.
                val parent = itemCache.elementAtOrNull(itemCache.size - 2)?.id
                val siblings = withContext(Dispatchers.IO) {
                    ListSorter.sortList(this@MainActivity, fortCode, ArrayList(FortApi.instance.fetchNodes(fortCode, parent).filter { it.isNotMilestoneOrObject() }))
                }
                val index = siblings.indexOfFirst { (it as Node).id == current.id }
                // At either end of the sibling list nothing happens.
                val next = siblings.getOrNull(index + if (forward) 1 else -1) as? Node ?: return@launch
                // Swaps only the last stack entry, so the user stays at the same depth.
                itemCache.removeLast()
                itemCache.addLast(next)
                reloadList(false)
            }
            return
        }
        val target = if (forward) binding.stationView.naslednji else binding.stationView.prejsnji
        target?.let { openTarget(it.oznaka) }
    }

    fun openByKey(key: String) {
        lifecycleScope.launch { app.tasks.FetchAndShowItem(this@MainActivity, key)() }
    }

    fun openMilestoneTarget(key: String) = openByKey(key)

    fun openMilestone(key: String) = openByKey(key)

    fun openTarget(code: String) {
        // Only points already cached for the current compass module can be targets; an unknown
        // code is ignored.
        val p = cache[currentFort]?.firstOrNull { it.code == code } ?: return
        repository = p
        defaultType = p.name
        // Nazaj zapusti kompas in pozabi cilj (BackPressHandler 1).
        compassCallback = { repository = null }
        // Clearing the target on back is set up before the tab switch.
        switchView(DataMode.KOMPAS)
        updateLocationUi()
    }

    fun openItem(code: String) = openTarget(code)

    fun updateLocationUi() {
        val loc = lastLocation
        binding.gpsText.text = if (loc == null) Strings.pick("Čakam na GPS …", "Waiting for GPS …")
        else Strings.pick("GPS natančnost: ", "GPS accuracy: ") + (if (loc.hasAccuracy()) "${loc.accuracy.toInt()} m" else "?")
        binding.clearTargetButton.visibility = if (repository != null) View.VISIBLE else View.GONE
        // The GPS text always updates, but targets are computed only in the compass tab with a
        // known location.
        if (loc == null || currentTab != DataMode.KOMPAS) return
        val target = repository as? MapPoint
        lifecycleScope.launch {
            // In "mejniki" without a chosen target, the previous and next markers are shown;
            // otherwise the nearest points, or the chosen target.
            if (currentFort == "mejniki" && target == null) app.tasks.PrevNextUpdater(this@MainActivity, loc, true).update()
            else app.tasks.NearestUpdater(target?.let { app.tasks.GeoPoint(it.lat, it.lon, it.name) }, this@MainActivity, loc).update()
        }
    }

    @SuppressLint("MissingPermission")
    fun startLocationUpdates() {
        // Guards against registering a second listener while one is active.
        if (!hasLocationPermission() || locationListener != null) return
        val lm = getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return
        val listener = LocationUpdateListener(this)
        for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
            if (runCatching { lm.isProviderEnabled(provider) }.getOrDefault(false)) {
                // Updates at most every 2 s, and only after at least 1 m of movement, from every
                // enabled provider.
                lm.requestLocationUpdates(provider, 2000L, 1f, listener)
                // The last known fix only seeds an empty location; GPS is asked first.
                if (lastLocation == null) lastLocation = lm.getLastKnownLocation(provider)
            }
        }
        // Stored even when no provider was enabled, so later calls return at the guard until
        // onPause clears it.
        locationListener = listener
    }

    private fun stopLocationUpdates() {
        val l = locationListener ?: return
        (getSystemService(Context.LOCATION_SERVICE) as? LocationManager)?.removeUpdates(l)
        locationListener = null
    }

    /**
     * Either fine or coarse location suffices.
     */
    private fun hasLocationPermission() =
        PERMISSIONS.any { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }

    // ---------------------------------------------------------------- bloki in iskanje

    /** Preklopi način urejanja blokov. */
    fun fillLayout(layout: LinearLayout, index: Int, lon: Double, lat: Double, editing: Boolean, item: app.tasks.MapBlockItem) {
        attachLayout(layout, index, lon, lat, editing, item)
    }

    /** Ponovno sestavi seznam blokov objekta v listu. */
    fun attachLayout(layout: LinearLayout, index: Int, lon: Double, lat: Double, editing: Boolean, item: app.tasks.MapBlockItem) {
        lifecycleScope.launch {
            app.tasks.BlockListRenderer.renderBlocks(this@MainActivity, layout, editing, index, item, lon, lat)
        }
    }

    companion object {
        /**
         * Eight points 45° apart, clockwise from north, in Slovenian letters.
         */
        @JvmField val compassDirections = arrayOf("S", "SV", "V", "JV", "J", "JZ", "Z", "SZ")
        @JvmField val COMPASS_POINTS = compassDirections
        @JvmField val compassBeamAlpha = arrayOf("40", "30", "20", "10")
        @JvmField val PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        @JvmField val permissions = PERMISSIONS

        /**
         * The job object must be a suspend function with a CoroutineScope receiver; otherwise the
         * cast fails when it runs.
         */
        @Suppress("UNCHECKED_CAST")
        internal fun <T> suspendBlock(job: Any): suspend CoroutineScope.() -> T = job as suspend CoroutineScope.() -> T

        /** Razdalja v m ali km. */
        @JvmStatic
        fun formatDistance(activity: MainActivity, meters: Float): String =
            if (meters >= 1000f) String.format(Locale.ROOT, "%.2f km", meters / 1000f) else "${meters.toInt()} m"

        /** Azimut v stopinjah z oznako strani neba. */
        @JvmStatic
        fun formatBearing(activity: MainActivity, degrees: Float?): String {
            if (degrees == null || degrees.isNaN()) return "?"
            // Normalises to [0, 360); −30 becomes 330.
            val d = ((degrees % 360f) + 360f) % 360f
            // Adding 22.5° centres each 45° sector. For 330: 352.5/45 = 7 gives "SZ". For 350:
            // 372.5/45 = 8, and % 8 gives "S".
            return "${d.toInt()}° " + COMPASS_POINTS[((d + 22.5f) / 45f).toInt() % 8]
        }

        @JvmStatic
        fun createMarkerInfo(location: Location, lat: Double, lon: Double, code: String, next: Boolean): Target {
            val res = FloatArray(2)
            Location.distanceBetween(location.latitude, location.longitude, lat, lon, res)
            // distanceBetween returns the initial bearing in −180..180, which is mapped to 0..360,
            // so −90 becomes 270.
            val az = ((res[1] % 360f) + 360f) % 360f
            return Target(code, az, res[0], next)
        }

        /** Točke modula za kompas (predpomnjene v [cache]). */
        @JvmStatic
        suspend fun fetchCachedNodes(activity: MainActivity, fort: String?): List<MapPoint> {
            // Results are cached per module, including a null key and empty lists, so a module is
            // fetched at most once while the cache holds it.
            activity.cache[fort]?.let { return it }
            @Suppress("UNCHECKED_CAST")
            val list = withContext(Dispatchers.IO, suspendBlock<Any?>(app.tasks.FortPointsLoader(fort ?: activity.fortCode, null, activity))) as? List<MapPoint> ?: emptyList()
            activity.cache[fort] = list
            return list
        }

        @JvmStatic
        suspend fun refreshGeoJson(activity: MainActivity): String? = activity.refreshGeoJson()

        @JvmStatic
        fun canEditNodes(activity: MainActivity): Boolean = activity.canEdit()

        @JvmStatic
        fun reloadData(activity: MainActivity) = activity.reloadData()

        /** Ponovno naloži podrobnosti vozlišča v listu. */
        @JvmStatic
        fun reloadData(activity: MainActivity, sheet: si.pelravia.mejniki.databinding.MainActivityBinding, json: JSONObject, itemId: Int, category: String) {
            activity.currentDetail = json
            activity.currentDetailId = itemId
            sheet.titleView.text = json.optString("naziv")
            // optString turns a JSON null into the text "null", so null is checked separately and
            // shown as empty.
            val code = json.optString("zdrm_id").takeUnless { json.isNull("zdrm_id") }.orEmpty()
            sheet.codeView.text = code
            sheet.codeView.visibility = if (code.isBlank()) View.GONE else View.VISIBLE
            bind3DModelButton(activity, sheet, json, itemId, category)
        }

        /** Ali se imeni vozlišč ujemata (brez šumnikov, presledkov in velikosti črk). */
        @JvmStatic
        fun matchesNodeName(a: String?, b: String?): Boolean {
            // NFD splits letters from their accents, which are then dropped; spaces, dots,
            // underscores and hyphens are removed. "Sv. Ana" and "sv_ana" match.
            fun norm(s: String?) = Normalizer.normalize(s.orEmpty(), Normalizer.Form.NFD)
                .replace(Regex("\\p{M}+"), "").replace(Regex("[\\s._-]+"), "").lowercase(Locale.ROOT)
            // A null name never matches, not even another null.
            return a != null && b != null && norm(a) == norm(b)
        }

        /** Povezava na zapis na portalu. */
        @JvmStatic
        fun buildDataUrl(lat: Double, lon: Double, id: Int, fort: String, type: String): String =
            FortApi.absoluteUrl("/karta?fort=${Uri.encode(fort)}&tip=${Uri.encode(type)}&id=$id&lat=$lat&lon=$lon")!!

        @JvmStatic
        fun setSearchVisible(activity: MainActivity, visible: Boolean) {
            val b = activity.binding
            b.searchPanel.visibility = if (visible) View.VISIBLE else View.GONE
            // Results are cleared whenever search opens or closes.
            b.searchResults.removeAllViews()
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (visible) {
                b.searchInput.requestFocus()
                imm.showSoftInput(b.searchInput, 0)
            } else {
                // Clearing the text also reaches the text watcher on the input.
                b.searchInput.setText("")
                imm.hideSoftInputFromWindow(b.searchInput.windowToken, 0)
            }
        }

        /** Iskanje krajev z zamikom 400 ms. */
        @JvmStatic
        fun searchPlaces(activity: MainActivity, density: Float) {
            // The previous search job is cancelled, so an older query cannot show results after a
            // newer one.
            activity.searchJob?.cancel()
            val q = activity.binding.searchInput.text.toString().trim()
            // Queries shorter than two characters only clear the results.
            if (q.length < 2) {
                activity.binding.searchResults.removeAllViews()
                return
            }
            activity.searchJob = activity.lifecycleScope.launch { ShowSearchResults(activity, q, density)() }
        }

        /** Izbrane podlage za prenos. */
        @JvmStatic
        fun checkedItems(baseMaps: List<String>, boxes: ArrayList<CheckBox>): ArrayList<String> {
            val out = ArrayList<String>()
            // Boxes are matched to base maps by index; a missing box counts as unchecked.
            baseMaps.forEachIndexed { i, k -> if (boxes.getOrNull(i)?.isChecked == true) out.add(k) }
            return out
        }

        /** Oceni število ploščic in velikost prenosa; vrne false, če je prenos prevelik. */
        @JvmStatic
        fun updateDownloadEstimate(seek: SeekBar, zoomLabel: TextView, estimate: TextView, baseMaps: List<String>,
                                   boxes: ArrayList<CheckBox>, bounds: LatLngBounds): Boolean {
            // Seek bar progress 0 means a maximum zoom of 10.
            val zMax = 10 + seek.progress
            zoomLabel.text = Strings.pick("Največja povečava: $zMax", "Maximum zoom: $zMax")
            val n = checkedItems(baseMaps, boxes).size
            var tiles = 0L
            // Tiles are counted from zoom 8 up to zMax inclusive.
            for (z in 8..zMax) {
                val x1 = lonToTile(bounds.lonWest, z); val x2 = lonToTile(bounds.lonEast, z)
                val y1 = latToTile(bounds.latNorth, z); val y2 = latToTile(bounds.latSouth, z)
                // Ranges are inclusive on both ends: x from 100 to 102 is 3 columns. abs makes the
                // corner order irrelevant.
                tiles += (kotlin.math.abs(x2 - x1) + 1L) * (kotlin.math.abs(y2 - y1) + 1L)
            }
            tiles *= n
            // Assumes about 15 KB per tile, so 1,024 tiles come to roughly 15 MB.
            val mb = tiles * 15.0 / 1024.0
            // The 2,000,000-tile cap applies to the total across all selected base maps.
            val ok = n > 0 && tiles <= 2_000_000L
            estimate.text = when {
                n == 0 -> Strings.pick("Izberi vsaj eno podlago.", "Choose at least one base map.")
                !ok -> Strings.pick("Preveliko: $tiles ploščic", "Too large: $tiles tiles")
                else -> Strings.pick("Ocena: $tiles ploščic, ~%.0f MB".format(mb), "Estimate: $tiles tiles, ~%.0f MB".format(mb))
            }
            return ok
        }

        /**
         * Web Mercator tile column; at zoom 1, longitude 0 falls in column 1.
         */
        private fun lonToTile(lon: Double, z: Int) = floor((lon + 180.0) / 360.0 * (1 shl z)).toLong()
        private fun latToTile(lat: Double, z: Int): Long {
            val r = Math.toRadians(lat)
            // Web Mercator tile row; latitude 0 gives row 2^z / 2, and rows grow southward.
            return floor((1.0 - ln(tan(r) + 1.0 / cos(r)) / PI) / 2.0 * (1 shl z)).toLong()
        }

        /** Odpre urejanje mejnika (tudi za video ali fotografijo). */
        @JvmStatic
        fun openMilestone(activity: MainActivity, m: Milestone, statusId: Int?, mode: String?, mask: Int) =
            openMilestone(activity, m, statusId, mode, mask, null)

        @JvmStatic
        fun openMilestone(activity: MainActivity, m: Milestone, statusId: Int?, mode: String?, mask: Int, source: String?) {
            activity.lifecycleScope.launch { app.tasks.markerLookupJob(activity, m, mode ?: "", source ?: "", statusId) }
        }

        @JvmStatic
        fun openEditActivity(dialog: AlertDialog?, activity: MainActivity, id: Int, type: String, label: String, mode: String, source: String?) {
            dialog?.dismiss()
            activity.startActivity(Intent(activity, EditActivity::class.java).putExtra("id", id).putExtra("naziv", label)
                .putExtra("tip", type).putExtra("fort", activity.fortCode).putExtra("kruh", "").putExtra("sektorId", -1)
                .putExtra("nacin", mode).putExtra("vir", source))
        }

        @JvmStatic
        fun openMediaCapture(dialog: AlertDialog?, activity: MainActivity, id: Int, name: String, fort: String, kind: String, extra: String) {
            dialog?.dismiss()
            activity.startActivity(Intent(activity, EditActivity::class.java).putExtra("id", id).putExtra("naziv", name)
                .putExtra("tip", "objekt").putExtra("fort", fort).putExtra("kruh", extra).putExtra("sektorId", -1)
                .putExtra("nacin", kind))
        }

        @JvmStatic
        fun updateTagColors(pending: Map<*, *>, activity: MainActivity, tags: Set<*>) {
            for ((tag, view) in pending) {
                val v = view as? TextView ?: continue
                v.isSelected = tag in tags
                // Unselected tags stay visible but dimmed to 0.4.
                v.alpha = if (tag in tags) 1f else 0.4f
            }
        }

        @JvmStatic
        fun refreshLayerItems(activity: MainActivity, items: ArrayList<*>, dialogRef: kotlin.jvm.internal.Ref.ObjectRef<*>, scale: Float, layers: List<*>) {
            val current = activity.map.baseMap
            for (i in items.indices) {
                val v = items[i] as? TextView ?: continue
                // Entries may be pairs with the key first, or bare keys.
                val key = layers.getOrNull(i).let { if (it is Pair<*, *>) it.first else it }
                v.isSelected = key == current
                v.alpha = if (key == current) 1f else 0.7f
            }
            (dialogRef.element as? PopupWindow)?.dismiss()
        }

        @JvmStatic
        fun updateLayerButtons(activity: MainActivity, layers: ArrayList<*>, dialogRef: kotlin.jvm.internal.Ref.ObjectRef<*>, scale: Float, keys: List<*>) =
            refreshLayerItems(activity, layers, dialogRef, scale, keys)

        @JvmStatic
        fun restartFetch(activity: MainActivity, index: Int, lat: Double, lon: Double, json: JSONObject) {
            activity.reloadData()
            showBlockDialog(activity, index, lat, lon, json)
        }

        /** Obrazec za nov ali obstoječ blok objekta; shrani ga FortNodeSaveTask. */
        @JvmStatic
        fun showBlockDialog(activity: MainActivity, nodeId: Int, x: Double, y: Double, block: JSONObject?) {
            val pad = (16 * activity.resources.displayMetrics.density).toInt()
            val form = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL; setPadding(pad, pad / 2, pad, 0) }
            val type = EditText(activity).apply { hint = Strings.pick("Vrsta bloka", "Block type"); setText(block?.optString("vrsta").orEmpty()) }
            val subtype = EditText(activity).apply { hint = Strings.pick("Podtip", "Subtype"); setText(block?.optString("podtip").orEmpty()) }
            form.addView(type); form.addView(subtype)
            AlertDialog.Builder(activity)
                .setTitle(if (block == null) Strings.pick("Dodaj blok", "Add block") else Strings.pick("Uredi blok", "Edit block"))
                .setView(form)
                .setPositiveButton(Strings.pick("Shrani", "Save")) { _, _ ->
                    val podtip = kotlin.jvm.internal.Ref.ObjectRef<String?>().apply { element = subtype.text.toString().ifBlank { null } }
                    // A new block (block == null) is saved as moved.
                    val moved = kotlin.jvm.internal.Ref.BooleanRef().apply { element = block == null }
                    val azimuths = ArrayList<Float>()
                    val task = app.tasks.FortNodeSaveTask(block, nodeId, type.text.toString().trim(), podtip, x, y, azimuths, moved, null)
                    activity.lifecycleScope.launch {
                        // A failed save shows the error message or a generic text. The map data
                        // reloads either way.
                        runCatching { withContext(Dispatchers.IO, suspendBlock<Any?>(task)) }
                            .onFailure { Toast.makeText(activity, it.message ?: Strings.pick("Shranjevanje ni uspelo", "Saving failed"), Toast.LENGTH_LONG).show() }
                        activity.reloadData()
                    }
                }
                .setNegativeButton(Strings.pick("Prekliči", "Cancel"), null)
                .show()
        }

        @JvmStatic
        fun bind3DModelButton(activity: MainActivity, sheet: si.pelravia.mejniki.databinding.MainActivityBinding, detail: JSONObject, id: Int, fort: String) {
            // The 3D button appears when either the ima_3d flag or a non-blank model_3d is
            // present.
            val has = detail.optBoolean("ima_3d", false) || detail.optString("model_3d").isNotBlank()
            sheet.modelButton.visibility = if (has) View.VISIBLE else View.GONE
            sheet.modelButton.setOnClickListener {
                activity.startActivity(Intent(activity, Model3dActivity::class.java).putExtra("id", id).putExtra("fort", fort))
            }
        }
    }
}
