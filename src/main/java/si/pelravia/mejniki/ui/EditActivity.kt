package si.pelravia.mejniki.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.MediaStore
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.fort.FortRepository
import app.fort.api.FortApi
import app.network.NetworkClient
import app.tasks.ActionHandler
import app.tasks.Analytics
import app.tasks.BackPressHandler
import app.tasks.BorderLabels
import app.tasks.ClickDispatcher
import app.tasks.EditButtonClick
import app.tasks.EditClickListener
import app.tasks.EditResultHandler
import app.tasks.EditTextWatcher
import app.tasks.FloorPlanUploader
import app.tasks.FortJsonLoader
import app.tasks.HierarchyBlock
import app.tasks.LoadSetLambda
import app.tasks.MilestoneLocator
import app.tasks.OpenGalleryAction
import app.tasks.PendingEditsLoader2
import app.tasks.PhotoAction
import app.tasks.PhotoActionHandler
import app.tasks.PreservationStatuses
import app.tasks.QueueEditJob
import app.tasks.RefreshEditList
import app.tasks.SaveEditTask
import app.tasks.SpinnerSelectionListener
import app.tasks.SpinnerSelectionListener3
import app.tasks.SubmitLocationJob
import app.tasks.TypologyLoader
import app.tasks.UnsentPhotosUpdater
import app.tasks.openAdjacentRecord
import app.tasks.updateVisibilityTask
import app.util.Strings
import binding.EditActivityBinding
import coil.load
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

/**
 * Urejanje zapisa (mejnika ali objekta): polja, naslovna slika in galerija, nove fotografije,
 * video, tlorisi, značke, javljanje lokacije in čakalna vrsta neposlanih sprememb.
 * Dodatki: id, naziv, tip, fort, kruh, sektorId, nacin ("foto" odpre kamero), vir ("kamera"/"galerija").
 */
class EditActivity : AppCompatActivity() {
    /**
     * Set in onCreate before any use of b; reading it earlier throws.
     */
    lateinit var viewBinding: EditActivityBinding

    val b: EditActivityBinding
        get() = viewBinding

    /** ID urejanega vozlišča. */
    @JvmField var editId = 0
    fun getEditId(): Int = editId

    /** JSON vozlišča, kot ga vrne strežnik (ali shranjena kopija brez povezave). */
    @JvmField var parentJson: JSONObject? = null
    fun getParentJson(): JSONObject? = parentJson

    @JvmField var entityName = ""
    fun getEntityName(): String = entityName

    @JvmField var sectorId: Int? = null
    fun getSectorId(): Int? = sectorId

    /** Naslov trenutne naslovne slike na strežniku (prazen, če je ni). */
    @JvmField var breadcrumbText = ""

    // Stanje kamere in dovoljenj.
    @JvmField var cameraPermissionState = 0
    @JvmField var videoPermissionPending = false
    @JvmField var saveRequested = false
    /**
     * Set just before the camera starts. TakePicture returns only whether it succeeded, not the
     * file.
     */
    @JvmField var cameraFile: File? = null
    @JvmField var videoFile: File? = null
    @JvmField var pendingVideoFile: File? = null
    @JvmField var pendingPhotoFile: File? = null

    // Spremembe obrazca.
    @JvmField var applyingPending = false
    /**
     * Insertion-ordered. A key listed here is sent even if its value returns to the loaded one.
     */
    @JvmField val changedKeys: MutableSet<String> = LinkedHashSet()
    /**
     * Null until the form is first filled. It is keyed by the field's View, not by the server key.
     */
    @JvmField var originalValues: Map<View, String>? = null
    @JvmField var pendingExtras: HierarchyBlock? = null

    // Nove fotografije in izbira naslovne slike.
    @JvmField val newFiles = ArrayList<File>()
    @JvmField var coverFile: File? = null
    @JvmField var galleryCoverPath: String? = null
    @JvmField var coverCleared = false

    /** Vnosna polja obrazca po ključih strežnika. */
    private val fields = LinkedHashMap<String, View>()
    /**
     * Guards buildForm, so a reload refills the existing fields instead of adding a second set.
     */
    private var formBuilt = false

    /**
     * Launchers must be registered before the activity is started, hence property initializers and
     * not onCreate.
     */
    @JvmField val settingsLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), results(7))
    @JvmField val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), results(4))
    /**
     * Gallery photos and the document picker share one contract. Separate launchers give each
     * result its own mode in EditResultHandler.
     */
    @JvmField val pickImageLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.GetMultipleContents(), results(2))
    @JvmField val pickDocumentLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.GetMultipleContents(), results(6))
    private val cameraLauncher: ActivityResultLauncher<Uri> =
        registerForActivityResult(ActivityResultContracts.TakePicture(), results(1))
    private val floorPlanCameraLauncher: ActivityResultLauncher<Uri> =
        registerForActivityResult(ActivityResultContracts.TakePicture(), results(5))
    /**
     * Its result is true only when the recording finished with RESULT_OK.
     */
    private val videoLauncher: ActivityResultLauncher<Uri> =
        registerForActivityResult(CaptureVideo(), results(3))
    private val serialCameraLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), results(0))

    /** Odzivi na rezultate zaganjalnikov (glej [EditResultHandler]). */
    @Suppress("UNCHECKED_CAST")
    private fun <O> results(mode: Int) = EditResultHandler(this, mode) as ActivityResultCallback<O>

    /**
     * A missing "fort" extra falls back to "mejniki".
     */
    private val fort: String
        get() = intent.getStringExtra("fort") ?: "mejniki"

    /**
     * The server's "tip" wins over the intent extra. A blank value, or no JSON loaded yet, falls
     * back to the extra.
     */
    private val isMilestone: Boolean
        get() = (parentJson?.optString("tip")?.takeIf { it.isNotBlank() } ?: intent.getStringExtra("tip")) == "mejnik"

    // jezik in velikost pisave, kot ju izberejo nastavitve (kot ProfilActivity)
    override fun attachBaseContext(newBase: android.content.Context) = super.attachBaseContext(a3.Comparisons.wrapLocale(newBase))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before anything reads Analytics.prefs, such as canEdit a few lines below.
        Analytics.init(this)
        viewBinding = EditActivityBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        // A missing "id" extra gives 0.
        editId = intent.getIntExtra("id", 0)
        entityName = intent.getStringExtra("naziv") ?: ""
        // A missing extra gives -1. Ids of 0 and below become null, so only positive ids count.
        sectorId = intent.getIntExtra("sektorId", -1).takeIf { it > 0 }

        b.titleText.text = entityName
        b.crumbText.text = intent.getStringExtra("kruh") ?: ""
        // The crumb is hidden when the "kruh" extra is missing or blank.
        b.crumbText.isVisible = b.crumbText.text.isNotBlank()
        b.pendingEditsText.text = Strings.pick("⟳ Lokalne spremembe čakajo na Sync", "⟳ Local changes are waiting for Sync")
        b.discardLocalButton.text = Strings.pick("Zbriši", "Delete")
        // The tags double as keys of the label map in updateTypeButtons, where getValue throws for
        // any other tag.
        b.favouriteButton.tag = "priljubljeno"
        b.visitedButton.tag = "obiskal"
        b.toVisitButton.tag = "moram_obiskati"
        b.floorPlanPhotoButton.text = Strings.pick("📷 Tloris", "📷 Floor plan")
        b.floorPlanPickButton.text = Strings.pick("🖼 Tloris iz galerije", "🖼 Floor plan from gallery")
        b.photosLabel.text = Strings.pick("Nove fotografije", "New photos")
        b.cameraButton.text = Strings.pick("📷 Fotografiraj", "📷 Take photos")
        b.serialCameraButton.text = Strings.pick("Serijska kamera", "Serial camera")
        b.pickImagesButton.text = Strings.pick("🖼 Iz galerije", "🖼 From gallery")
        b.locationLabel.text = Strings.pick("Lokacija", "Location")
        b.submitButton.text = Strings.pick("📍 Javi lokacijo mejnika", "📍 Report the marker location")
        b.locationButton.text = Strings.pick("📍 Shrani trenutno točko kot lokacijo", "📍 Save the current point as the location")
        b.mapButton.text = Strings.pick("Pokaži na karti", "Show on the map")
        b.detailsButton.text = Strings.pick("Podrobnosti", "Details")
        b.sheetButton.text = Strings.pick("Izvirna karta", "Original map")
        b.modelButton.text = Strings.pick("3D model", "3D model")
        b.queueButton.text = Strings.pick("V čakalno vrsto", "To the queue")
        b.saveButton.text = Strings.pick("Shrani in pošlji", "Save and send")

        // Kind numbers are matched inside EditButtonClick. Kinds 5 and 6 are reused below for the
        // camera and the video.
        b.saveButton.setOnClickListener(EditButtonClick(this, 0))
        b.queueButton.setOnClickListener(EditButtonClick(this, 1))
        b.discardLocalButton.setOnClickListener(EditButtonClick(this, 2))
        b.submitButton.setOnClickListener(EditButtonClick(this, 3))
        b.locationButton.setOnClickListener(EditButtonClick(this, 4))
        b.cameraButton.setOnClickListener(EditButtonClick(this, 5))
        b.videoButton.setOnClickListener(EditButtonClick(this, 6))
        b.detailsButton.setOnClickListener(EditButtonClick(this, 7))
        b.pickImagesButton.setOnClickListener(EditButtonClick(this, 8))
        b.floorPlanPhotoButton.setOnClickListener(EditButtonClick(this, 9))
        b.floorPlanPickButton.setOnClickListener(EditButtonClick(this, 10))
        b.backButton.setOnClickListener(EditButtonClick(this, 11))
        b.sheetButton.setOnClickListener(EditButtonClick(this, 12))
        b.modelButton.setOnClickListener(EditButtonClick(this, 13))
        b.serialCameraButton.setOnClickListener {
            // Serijska kamera (CameraX) se prevaja ločeno, zato jo odpremo po imenu razreda.
            // Posnetki gredo med fotografije zapisa, kjer jih najde tudi iskanje neposlanih.
            serialCameraLauncher.launch(Intent().setClassName(this, "si.pelravia.mejniki.ui.SerijskaKameraActivity")
                .putExtra("mapa", File(filesDir, PHOTO_DIR).path).putExtra("predpona", photoPrefix(editId).removeSuffix("_")))
        }
        b.prevButton.setOnClickListener { lifecycleScope.launch { openAdjacentRecord(this@EditActivity, fort, false) } }
        b.nextButton.setOnClickListener { lifecycleScope.launch { openAdjacentRecord(this@EditActivity, fort, true) } }
        listOf(b.favouriteButton, b.visitedButton, b.toVisitButton).forEach {
            it.setOnClickListener(EditClickListener(this, it.tag as String, 0))
        }
        // Registered with this activity as lifecycle owner, so the callback is dropped on destroy.
        onBackPressedDispatcher.addCallback(this, BackPressHandler(this, 0))

        // The location button is shown only to moderators or users with "uredi" or "urednik" set.
        b.locationButton.isVisible = canEdit()
        // Tags cached in FortRepository show at once; startAsyncLoad replaces them once loaded.
        updateTypeButtons(FortRepository.getTags(editId))
        updateVideoStatus()
        refreshGalleryAndCover()
        // false keeps whatever the user has already typed in the form.
        loadEditData(false)

        // Način "foto": takoj odpre kamero ali izbiro slik, kot je uporabnik izbral na karti.
        if (savedInstanceState == null && intent.getStringExtra("nacin") == "foto") {
            // Runs only on first creation. After a rotation the saved state is restored and the
            // camera does not reopen.
            if (intent.getStringExtra("vir") == "galerija") pickImageLauncher.launch("image/*")
            else EditButtonClick(this, 5).onClick(b.cameraButton)
        }
        // Način "video" (z lista mejnika ali objekta): takoj začne snemanje videa.
        if (savedInstanceState == null && intent.getStringExtra("nacin") == "video") EditButtonClick(this, 6).onClick(b.videoButton)
    }

    // ── Nalaganje ───────────────────────────────────────────────────────────

    /** Naloži vozlišče; [reset] zavrže vnose v obrazcu in jih napolni znova s strežnika. */
    fun loadEditData(reset: Boolean) {
        b.progress.isVisible = true
        lifecycleScope.launch {
            // Written by the loader on the IO thread and read only after withContext returns.
            val offline = Ref.BooleanRef()
            val json = try {
                withContext(Dispatchers.IO) {
                    FortJsonLoader(this@EditActivity, offline, null).invoke(this, null) as JSONObject
                }
            } catch (e: Exception) {
                Toast.makeText(this@EditActivity,
                    Strings.pick("Zapisa ni bilo mogoče naložiti: ${e.message}", "The entry could not be loaded: ${e.message}"),
                    Toast.LENGTH_LONG).show()
                null
            }
            b.progress.isVisible = false
            if (json != null) bindData(json, reset, offline.element)
            // Runs even after a failed load, so queued edits, photos and tags still show.
            startAsyncLoad()
        }
    }

    private fun bindData(json: JSONObject, reset: Boolean, offline: Boolean) {
        parentJson = json
        // optString turns a JSON null into the text "null", so that text is treated as missing.
        entityName = json.optString("naziv").takeIf { it.isNotBlank() && it != "null" } ?: entityName
        breadcrumbText = json.optString("naslovna_slika").takeIf { it != "null" } ?: ""
        b.titleText.text = entityName
        val crumb = getBreadcrumbTitle()
        // A crumb from the server fills only an empty crumb; one from the "kruh" extra stays.
        if (crumb.isNotBlank() && b.crumbText.text.isBlank()) {
            b.crumbText.text = crumb
            b.crumbText.isVisible = true
        }
        // Built once, from the first JSON, since the fields depend on its "tip".
        if (!formBuilt) buildForm(json)
        // Filled on reset or the first time only; later reloads keep the user's input.
        if (reset || originalValues == null) {
            // True only while fillForm runs, so listeners reading it can tell filling from typing.
            applyingPending = true
            fillForm(json)
            applyingPending = false
            // changedKeys is cleared only on reset. On the first fill, keys marked earlier are
            // kept.
            if (reset) changedKeys.clear()
            // The values right after filling become the baseline buildChanges compares against.
            originalValues = collectFieldValues()
        }
        if (offline) {
            b.statusText.isVisible = true
            b.statusText.text = Strings.pick("Brez povezave: prikazani so shranjeni podatki.", "Offline: showing stored data.")
        }
        showMapButton(json)
        refreshGalleryAndCover()
    }

    /** Zažene nalaganje čakajočih sprememb, zgodovine lokacij, neposlanih fotografij in značk. */
    fun startAsyncLoad() {
        lifecycleScope.launch {
            // Each step has its own runCatching, so one failure does not skip the rest.
            runCatching { PendingEditsLoader2(this@EditActivity).load() }
            runCatching { updateVisibilityTask(this@EditActivity) }
            runCatching { RefreshEditList(this@EditActivity)() }
            runCatching { UnsentPhotosUpdater(this@EditActivity).update() }
            val tags = runCatching {
                withContext(Dispatchers.IO) { LoadSetLambda(this@EditActivity, null).invoke(this, null) }
            }.getOrNull()
            // Any result but a Set leaves the buttons as they are; members that are not Strings
            // are dropped.
            if (tags is Set<*>) {
                val set = tags.filterIsInstance<String>().toSet()
                // Cached so the next onCreate shows these tags before they load again.
                FortRepository.putTags(editId, set)
                updateTypeButtons(set)
            }
        }
    }

    /** Znova prebere vozlišče in osveži naslovno sliko in galerijo; vnosov v obrazcu ne spreminja. */
    fun refreshCoverAsync() {
        lifecycleScope.launch {
            // On failure the cover and gallery stay as they were.
            val json = runCatching {
                withContext(Dispatchers.IO) {
                    FortJsonLoader(this@EditActivity, Ref.BooleanRef(), null).invoke(this, null) as JSONObject
                }
            }.getOrNull() ?: return@launch
            // The form is neither refilled nor re-baselined here; only the cover and gallery
            // change.
            parentJson = json
            breadcrumbText = json.optString("naslovna_slika").takeIf { it != "null" } ?: ""
            refreshGalleryAndCover()
        }
    }

    private fun showMapButton(json: JSONObject) {
        // optDouble gives NaN for a missing or non-numeric value, so both must be numbers.
        val lon = json.optDouble("karta_lon")
        val lat = json.optDouble("karta_lat")
        if (!lon.isNaN() && !lat.isNaN()) {
            b.mapButton.isVisible = true
            // Longitude comes first in the Pair.
            b.mapButton.setOnClickListener(ClickDispatcher(Pair(lon, lat), this, 3))
            return
        }
        // A record that is not a milestone and has no coordinates leaves the map button as it was.
        if (!isMilestone) return
        lifecycleScope.launch {
            val pos = runCatching {
                withContext(Dispatchers.IO) { MilestoneLocator(this@EditActivity, null).invoke(this, null) }
            }.getOrNull() as? Pair<*, *> ?: return@launch
            b.mapButton.isVisible = true
            b.mapButton.setOnClickListener(ClickDispatcher(pos, this@EditActivity, 3))
        }
    }

    // ── Obrazec ─────────────────────────────────────────────────────────────

    private fun buildForm(json: JSONObject) {
        // Set first, so buildForm runs only once per activity.
        formBuilt = true
        val form = b.formFields
        if (isMilestone) {
            addSpinner(form, "ohranjenost", Strings.pick("Ohranjenost", "Preservation"),
                PreservationStatuses.getStatuses().filterIsInstance<Pair<String, String>>())
            addText(form, "eid", Strings.pick("EID oznaka", "EID mark"), 0, false)
        } else {
            // The hierarchy block exists only for "alpski_zid". Its payload starts every change
            // body built in buildChanges.
            if (fort == "alpski_zid") {
                val block = HierarchyBlock(this, lifecycleScope, NetworkClient())
                block.bind(json)
                form.addView(block.getContainer())
                pendingExtras = block
                // A failed typology load is ignored; the block stays as bound.
                lifecycleScope.launch { runCatching { TypologyLoader(block, json).load() } }
            }
            addSpinner(form, "danasnje_stanje", Strings.pick("Današnje stanje", "Current condition"),
                BorderLabels.preservationOptions())
            addSpinner(form, "dostopnost", Strings.pick("Dostopnost", "Access"), BorderLabels.landAccessOptions())
            addSpinner(form, "drzava", Strings.pick("Država", "Country"), BorderLabels.countryOptions())
            // Tlorise se doda le objektom z dostopno notranjostjo.
            val interior = addSpinner(form, "notranjost_dostopna",
                Strings.pick("Notranjost dostopna", "Interior accessible"), BorderLabels.yesNoOptions())
            // The wrapper is handed the listener set by addSpinner, so that listener is not lost.
            interior.onItemSelectedListener = SpinnerSelectionListener3(interior.onItemSelectedListener, this)
        }
        // The short description is the last field of both forms.
        addText(form, "kratek_opis", Strings.pick("Kratek opis", "Short description"), 1, true)
    }

    private fun addLabel(form: LinearLayout, text: String) {
        form.addView(TextView(this).apply { this.text = text; setPadding(0, dp(8), 0, 0) })
    }

    private fun addSpinner(form: LinearLayout, key: String, label: String, options: List<Pair<String, String>>): Spinner {
        addLabel(form, label)
        val spinner = Spinner(this)
        // The spinner shows the second item of each pair; the first is the key stored and sent.
        spinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, options.map { it.second })
        // The options are kept on the view so fillForm and collectFieldValues can turn positions
        // back into keys.
        spinner.tag = options
        spinner.onItemSelectedListener = SpinnerSelectionListener(spinner, key, options, this)
        form.addView(spinner)
        // A key added twice would replace the earlier view here, while both views stay on screen.
        fields[key] = spinner
        return spinner
    }

    private fun addText(form: LinearLayout, key: String, label: String, watcherKind: Int, multiLine: Boolean) {
        addLabel(form, label)
        val edit = EditText(this)
        if (multiLine) {
            // The multi-line and capitalisation flags take effect only together with
            // TYPE_CLASS_TEXT.
            edit.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            edit.minLines = 3
        }
        // watcherKind 0 is used for the EID field, 1 for the short description.
        edit.addTextChangedListener(EditTextWatcher(this, watcherKind))
        form.addView(edit)
        fields[key] = edit
    }

    @Suppress("UNCHECKED_CAST")
    private fun fillForm(json: JSONObject) {
        for ((key, view) in fields) {
            // isNull covers both a missing key and a JSON null, giving "" rather than "null".
            val value = if (json.isNull(key)) "" else json.optString(key)
            when (view) {
                is Spinner -> {
                    val options = view.tag as List<Pair<String, String>>
                    // An unknown value gives -1 and so selects the first option. false skips the
                    // animation.
                    view.setSelection(options.indexOfFirst { it.first == value }.coerceAtLeast(0), false)
                    // The extra fields show only when the interior answer is "da".
                    if (key == "notranjost_dostopna") b.extraFields.isVisible = value == "da"
                }
                is EditText -> view.setText(value)
            }
        }
    }

    /** Trenutne vrednosti polj obrazca (ključ izbire pri spustnih seznamih, besedilo pri poljih). */
    @Suppress("UNCHECKED_CAST")
    fun collectFieldValues(): Map<View, String> = fields.values.associateWith { view ->
        when (view) {
            is Spinner -> (view.tag as List<Pair<String, String>>).getOrNull(view.selectedItemPosition)?.first ?: ""
            is EditText -> view.text.toString().trim()
            else -> ""
        }
    }

    /** Telo spremembe: spremenjena polja, izbira naslovne slike in polja hierarhije. */
    private fun buildChanges(): JSONObject {
        val values = collectFieldValues()
        // The hierarchy payload is the starting body; a form key with the same name overwrites it.
        val body = pendingExtras?.buildPayload() ?: JSONObject()
        for ((key, view) in fields) {
            val value = values[view] ?: continue
            // Before the first fill originalValues is null, so every field counts as changed and
            // is sent.
            if (key in changedKeys || value != originalValues?.get(view)) {
                // An emptied field is sent as JSON null, not as an empty string.
                body.put(key, if (value.isEmpty()) JSONObject.NULL else value)
            }
        }
        // A cover picked from the gallery is always sent.
        galleryCoverPath?.let { body.put("naslovna_slika", it) }
        // An explicit null is sent only when the cover was cleared and nothing replaced it.
        if (coverCleared && coverFile == null && galleryCoverPath == null) body.put("naslovna_slika", JSONObject.NULL)
        return body
    }

    fun hasUnsavedChanges(): Boolean =
        buildChanges().length() > 0 || newFiles.isNotEmpty() || coverFile != null || pendingVideoFile != null

    /** Shrani spremembe v čakalno vrsto; pri [send] jih takoj tudi pošlje. */
    fun saveEdits(send: Boolean) {
        lifecycleScope.launch { save(send) }
    }

    private suspend fun save(send: Boolean) {
        val body = buildChanges()
        val cover = effectiveCover()
        // Nothing is queued or sent when there are no field changes, photos, cover or video.
        if (body.length() == 0 && newFiles.isEmpty() && cover == null && pendingVideoFile == null) {
            Toast.makeText(this, Strings.pick("Ni sprememb za shranjevanje.", "There are no changes to save."), Toast.LENGTH_SHORT).show()
            return
        }
        b.progress.isVisible = true
        b.saveButton.isEnabled = false
        b.queueButton.isEnabled = false
        try {
            // The cover is left out of the photo list, so it is not uploaded a second time.
            SaveEditTask(this, body, ArrayList(newFiles.filter { it != cover }), cover, send).run()
        } catch (e: Exception) {
            // The buttons come back here only on failure.
            b.progress.isVisible = false
            b.saveButton.isEnabled = true
            b.queueButton.isEnabled = true
            Toast.makeText(this, Strings.pick("Shranjevanje ni uspelo: ${e.message}", "Saving failed: ${e.message}"),
                Toast.LENGTH_LONG).show()
        }
    }

    /** Shrani neposredno na strežnik (brez čakalne vrste); kliče se na niti IO. */
    fun doSave(id: Int) {
        val body = buildChanges()
        // An empty body makes no request.
        if (body.length() > 0) FortApi.updateFort(id, body.toString())
    }

    // ── Značke ──────────────────────────────────────────────────────────────

    fun updateTypeButtons(tags: Set<String>) {
        val labels = mapOf(
            "priljubljeno" to Strings.pick("⭐ Priljubljeno", "⭐ Favourite"),
            "obiskal" to Strings.pick("✓ Obiskal", "✓ Visited"),
            "moram_obiskati" to Strings.pick("📌 Moram obiskati", "📌 To visit"),
        )
        listOf(b.favouriteButton, b.visitedButton, b.toVisitButton).forEach {
            val tag = it.tag as String
            it.isSelected = tag in tags
            it.text = labels.getValue(tag)
            // Tags that are not set are dimmed to 0.55 alpha.
            it.alpha = if (tag in tags) 1f else 0.55f
        }
    }

    // ── Fotografije, naslovna slika, galerija ───────────────────────────────

    /** Naslovna slika, ki se pošlje: izbrana nova, sicer prva nova, če zapis še nima naslovne. */
    private fun effectiveCover(): File? {
        // Once the cover is cleared, only a new file picked explicitly counts as the cover.
        if (coverCleared) return coverFile
        // The first new photo becomes the cover only if the record has none and none was picked
        // from the gallery.
        return coverFile ?: newFiles.firstOrNull()?.takeIf { breadcrumbText.isBlank() && galleryCoverPath == null }
    }

    /** Izriše nove fotografije, naslovno sliko in galerijo strežnika glede na trenutne izbire. */
    fun refreshGalleryAndCover() {
        val cover = effectiveCover()
        // Rebuilt from scratch on every call, so tiles never pile up.
        b.newPhotosLayout.removeAllViews()
        newFiles.forEach { f ->
            b.newPhotosLayout.addView(createPhotoTile(this, { f }, f == cover,
                { PhotoAction(this, f, 0).invoke() }, { showPhotoMenu(f) }, null))
        }
        b.photosLabel.text = if (newFiles.isEmpty()) Strings.pick("Nove fotografije", "New photos")
            else Strings.pick("Nove fotografije (${newFiles.size})", "New photos (${newFiles.size})")

        val json = parentJson
        // Priority: new file, then gallery pick, then clearing, then the server's cover.
        val coverUrl = when {
            cover != null -> null
            galleryCoverPath != null -> FortApi.absoluteUrl(galleryCoverPath)
            coverCleared -> null
            else -> FortApi.absoluteUrl(breadcrumbText.ifBlank { null })
        }
        b.coverImage.isVisible = cover != null || coverUrl != null
        when {
            cover != null -> {
                b.coverImage.load(cover)
                b.coverImage.setOnClickListener { openPhoto(cover) }
            }
            coverUrl != null -> {
                b.coverImage.load(coverUrl)
                // Mode 1 for a gallery pick, 2 for the server's cover.
                b.coverImage.setOnClickListener(EditClickListener(this, coverUrl, if (galleryCoverPath != null) 1 else 2))
            }
        }
        b.coverText.text = when {
            cover != null -> Strings.pick("Nova naslovna slika (pošlje se ob shranjevanju)", "New cover image (sent when saving)")
            galleryCoverPath != null -> Strings.pick("Izbrana naslovna slika iz galerije", "Cover image chosen from the gallery")
            coverCleared -> Strings.pick("Naslovna slika bo odstranjena", "The cover image will be removed")
            coverUrl != null -> Strings.pick("Naslovna slika", "Cover image")
            else -> Strings.pick("Brez naslovne slike", "No cover image")
        }

        b.galleryLayout.removeAllViews()
        // Without "slike" the gallery stays empty. This is the last section, so nothing else is
        // skipped.
        val images = json?.optJSONArray("slike") ?: return
        val urls = ArrayList<String>()
        val titles = ArrayList<String>()
        val photos = ArrayList<JSONObject>()
        for (i in 0 until images.length()) {
            val photo = images.optJSONObject(i) ?: continue
            // Uses "url" first, then "ime_datoteke". An image with neither is skipped.
            val url = FortApi.absoluteUrl(photo.optString("url").takeIf { it.isNotBlank() && it != "null" }
                ?: photo.optString("ime_datoteke").takeIf { it.isNotBlank() && it != "null" }) ?: continue
            urls.add(url)
            // Without a caption the title is the record's label and the one-based position among
            // kept images, e.g. "… · 3".
            titles.add(photo.optString("podnapis").takeIf { it.isNotBlank() && it != "null" } ?: "${getEntityLabel()} · ${urls.size}")
            photos.add(photo)
        }
        // A gallery pick takes the place of the server's cover when marking the star.
        val current = galleryCoverPath ?: breadcrumbText
        urls.forEachIndexed { index, url ->
            val photo = photos[index]
            val path = photo.optString("url").takeIf { it.isNotBlank() && it != "null" } ?: photo.optString("ime_datoteke")
            // No gallery tile is starred while a new cover or clearing is pending.
            val isCover = !coverCleared && cover == null && (url == FortApi.absoluteUrl(current.ifBlank { null }))
            // File(url) does not exist locally, so the tile loads nothing itself; the url is
            // loaded into its first child, the ImageView.
            b.galleryLayout.addView(createPhotoTile(this, { File(url) }, isCover,
                { OpenGalleryAction(this, urls, titles, index, 0).invoke() },
                { showGalleryMenu(path, current, photo.optInt("id")) }, null).also { tile ->
                (tile as ViewGroup).getChildAt(0).let { (it as ImageView).load(url) }
            })
        }
    }

    /** Osveži prikaz novih fotografij (in z njimi naslovne slike). */
    fun refreshPhotoGallery() = refreshGalleryAndCover()

    private fun showPhotoMenu(file: File) {
        val items = arrayOf(
            Strings.pick("Naslovna slika da/ne", "Cover image yes/no"),
            Strings.pick("Odstrani iz pošiljanja", "Remove from sending"),
            Strings.pick("Odpri", "Open"),
        )
        // Rows 0, 1 and 2 map to PhotoAction kinds 1, 2 and 4.
        AlertDialog.Builder(this).setItems(items) { _, which ->
            when (which) {
                0 -> PhotoAction(this, file, 1).invoke()
                1 -> PhotoAction(this, file, 2).invoke()
                else -> PhotoAction(this, file, 4).invoke()
            }
        }.show()
    }

    private fun showGalleryMenu(path: String, current: String, photoId: Int) {
        val items = mutableListOf(Strings.pick("Naslovna slika da/ne", "Cover image yes/no"))
        // Deleting is offered only to moderators, and only for photos with a server id; otherwise
        // which is always 0.
        if (photoId > 0 && isModerator()) items.add(Strings.pick("Izbriši iz galerije", "Delete from the gallery"))
        AlertDialog.Builder(this).setItems(items.toTypedArray()) { _, which ->
            if (which == 0) ActionHandler(path, current, this, 1).invoke()
            else PhotoActionHandler(this, photoId, 2).invoke()
        }.show()
    }

    fun openPhoto(file: File) {
        OpenGalleryAction(this, arrayListOf(Uri.fromFile(file).toString()), arrayListOf(getEntityLabel()), 0, 0).invoke()
    }

    /** Nova datoteka za fotografijo tega zapisa v notranji shrambi. */
    fun createPhotoFile(): File {
        val dir = File(filesDir, PHOTO_DIR).apply { mkdirs() }
        // Locale.US keeps the digits of the stamp ASCII whatever the device language.
        val stamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        var n = 1
        var file: File
        do {
            // n counts up until the name is unused, so two photos in one second get _1 and _2.
            file = File(dir, "${photoPrefix(editId)}${stamp}_${n++}.jpg")
        } while (file.exists())
        return file
    }

    /**
     * The authority must match the FileProvider declared for the app, or getUriForFile throws.
     */
    private fun uriFor(file: File): Uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)

    /** Zaporedno fotografiranje s kamero telefona (do 20 posnetkov). */
    fun launchCustomCamera() {
        val file = createPhotoFile()
        cameraFile = file
        cameraLauncher.launch(uriFor(file))
    }

    /** Fotografija tlorisa. */
    fun takePhoto() {
        val file = createPhotoFile()
        pendingPhotoFile = file
        floorPlanCameraLauncher.launch(uriFor(file))
    }

    fun recordVideo() {
        // Videos go to their own "video" folder, not to PHOTO_DIR.
        val dir = File(filesDir, "video").apply { mkdirs() }
        // The name is the record prefix plus milliseconds, e.g. v42_ followed by the time and
        // ".mp4".
        val file = File(dir, "${photoPrefix(editId)}${System.currentTimeMillis()}.mp4")
        videoFile = file
        videoLauncher.launch(uriFor(file))
    }

    fun updateVideoStatus() {
        val video = pendingVideoFile
        b.videoButton.text = if (video == null) Strings.pick("🎥 Posnemi video", "🎥 Record a video")
            else Strings.pick("🎥 Posnemi znova", "🎥 Record again")
        // Decimal megabytes: 2,500,000 bytes reads "2.5". The format follows the default locale,
        // so the separator may be a comma.
        b.videoStatus.text = if (video == null) "" else Strings.pick(
            "Video ${"%.1f".format(video.length() / 1_000_000.0)} MB se pošlje ob shranjevanju",
            "Video ${"%.1f".format(video.length() / 1_000_000.0)} MB is sent when saving")
    }

    /** Doda posneto fotografijo med nove fotografije zapisa. */
    fun uploadPhotoFile(file: File) {
        b.photoProgress.isVisible = true
        lifecycleScope.launch { QueueEditJob(this@EditActivity, file).queue() }
    }

    /** Pošlje slike kot tlorise zapisa. */
    fun uploadPhotoList(files: List<File>) {
        b.progressBar.isVisible = true
        lifecycleScope.launch { FloorPlanUploader(files, this@EditActivity).upload() }
    }

    // ── Lokacija ────────────────────────────────────────────────────────────

    fun startCaptureFlow() {
        // Disabled first, so a second tap cannot start a second report while this one runs.
        b.submitButton.isEnabled = false
        b.progressBar.isVisible = true
        lifecycleScope.launch { SubmitLocationJob(this@EditActivity).run() }
    }

    /** Počaka na prvo točko GPS (ali omrežja, če GPS ni vklopljen); null brez dovoljenja ali ponudnika. */
    suspend fun awaitCurrentLocation(): Location? {
        // Either fine or coarse permission is enough.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) return null
        val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // GPS first, network as the fallback. An error from isProviderEnabled counts as disabled.
        val provider = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            .firstOrNull { runCatching { manager.isProviderEnabled(it) }.getOrDefault(false) } ?: return null
        return suspendCancellableCoroutine { cont ->
            val listener = object : LocationListener {
                override fun onLocationChanged(location: Location) {
                    // Only one fix is taken: updates stop at the first location.
                    manager.removeUpdates(this)
                    // The isActive check keeps a late fix from resuming a cancelled or finished
                    // wait.
                    if (cont.isActive) cont.resume(location)
                }
                override fun onProviderEnabled(provider: String) {}
                override fun onProviderDisabled(provider: String) {}
                @Deprecated("Deprecated in Java")
                override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
            }
            try {
                // Zero interval and distance ask for a fix as soon as possible. The main looper
                // delivers it on the main thread.
                manager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper())
            } catch (e: SecurityException) {
                // A permission withdrawn in the meantime throws SecurityException, and the wait
                // ends with null.
                cont.resume(null)
                return@suspendCancellableCoroutine
            }
            // There is no timeout: the wait ends only with a fix or cancellation, and cancellation
            // removes the listener.
            cont.invokeOnCancellation { manager.removeUpdates(listener) }
        }
    }

    /** Vpraša, ali naj se trenutna točka javi kot lokacija mejnika. */
    suspend fun confirmCaptureReady(): Boolean = suspendCancellableCoroutine { cont ->
        AlertDialog.Builder(this)
            .setTitle(Strings.pick("Javi lokacijo mejnika", "Report the marker location"))
            .setMessage(Strings.pick(
                "Stojiš ob mejniku ${getEntityLabel()}? Tvoja trenutna točka bo poslana kot njegova lokacija.",
                "Are you standing at the marker ${getEntityLabel()}? Your current point will be sent as its location."))
            .setPositiveButton(Strings.pick("Javi", "Report")) { _, _ -> if (cont.isActive) cont.resume(true) }
            .setNegativeButton(Strings.pick("Prekliči", "Cancel")) { _, _ -> if (cont.isActive) cont.resume(false) }
            .setOnCancelListener { if (cont.isActive) cont.resume(false) }
            .show()
    }

    /** Največja razdalja do znane lege mejnika (v metrih), s katere se še sme javiti lokacija. */
    fun getMapMinHeight(): Float = 100f

    // ── Oznake ──────────────────────────────────────────────────────────────

    /** Ime sektorja zapisa: iz drobtinic vozlišča, sicer zadnji del dodatka "kruh". */
    fun getBreadcrumbTitle(): String {
        val crumbs = parentJson?.optJSONArray("breadcrumb")
        if (crumbs != null) {
            var last = ""
            for (i in 0 until crumbs.length()) {
                val crumb = crumbs.optJSONObject(i) ?: continue
                // The first crumb of type "sektor" wins; otherwise the last crumb's name is used.
                if (crumb.optString("tip") == "sektor") return crumb.optString("naziv")
                last = crumb.optString("naziv")
            }
            if (last.isNotBlank()) return last
        }
        // The extra is split on "›" and "/", and the last part is used: "A › B / C" gives "C". A
        // missing extra gives "".
        return (intent.getStringExtra("kruh") ?: "").split("›", "/").last().trim()
    }

    /** Oznaka zapisa za dnevnik in naslove: "sektor · naziv". */
    fun getEntityLabel(): String {
        val crumb = getBreadcrumbTitle()
        // A crumb equal to the name is left out, so the label never reads "X · X".
        return if (crumb.isBlank() || crumb == entityName) entityName else "$crumb · $entityName"
    }

    /**
     * Moderators can always edit; others need "uredi" or "urednik" set.
     */
    private fun canEdit(): Boolean = isModerator() ||
        Analytics.prefs.getBoolean("uredi", false) || Analytics.prefs.getBoolean("urednik", false)

    private fun isModerator(): Boolean = Analytics.prefs.getBoolean("moderator", false)

    private fun dp(v: Int): Int = (v * resources.displayMetrics.density).toInt()

    /** Snemanje videa v podano datoteko; vrne, ali je bil posnetek shranjen. */
    private class CaptureVideo : ActivityResultContract<Uri, Boolean>() {
        // The write grant lets the camera app record into the FileProvider uri.
        override fun createIntent(context: Context, input: Uri): Intent =
            Intent(MediaStore.ACTION_VIDEO_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, input)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean = resultCode == Activity.RESULT_OK
    }

    companion object {
        @JvmField val MARKER = 0
        @JvmField val defaultCode = 0
        @JvmField val REQUEST_CODE = 0
        @JvmField val INIT_MARKER = 0
        @JvmField val initMarker = 0

        /** Mapa fotografij v notranji shrambi. */
        const val PHOTO_DIR = "fotografije"

        /** Začetek imena fotografij in videov zapisa [id]. */
        @JvmStatic
        fun photoPrefix(id: Int): String = "v${id}_"

        /** Shrani in pošlje spremembe zapisa. */
        @JvmStatic
        suspend fun saveChanges(activity: EditActivity) = activity.save(true)

        /** Znova preveri neposlane fotografije na telefonu. */
        @JvmStatic
        fun startLoadingEdits(activity: EditActivity) {
            // Runs on the activity's lifecycleScope, so it stops if the activity is destroyed.
            activity.lifecycleScope.launch { UnsentPhotosUpdater(activity).update() }
        }

        /** Vrstica zgodovine z besedilom in gumbom, ki po potrditvi zažene [action]. */
        @JvmStatic
        fun createSectionRow(activity: EditActivity, text: String, action: suspend () -> Unit): View {
            val row = LinearLayout(activity).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
            }
            // Zero width with weight 1 gives the text all the space the button does not take.
            row.addView(TextView(activity).apply { this.text = text },
                LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            row.addView(Button(activity).apply {
                this.text = "✕"
                setOnClickListener {
                    AlertDialog.Builder(activity)
                        .setMessage(Strings.pick("Izbrišem ta vnos lokacije?", "Delete this location entry?"))
                        .setPositiveButton(Strings.pick("Izbriši", "Delete")) { _, _ -> activity.lifecycleScope.launch { action() } }
                        .setNegativeButton(Strings.pick("Prekliči", "Cancel"), null)
                        .show()
                }
            })
            return row
        }

        /** Ploščica fotografije: sličica, oznaka naslovne slike ali [label], klik in dolg pritisk. */
        @JvmStatic
        fun createPhotoTile(
            activity: EditActivity,
            file: () -> File,
            isCover: Boolean,
            onClick: () -> Unit,
            onLongClick: () -> Unit,
            label: String?,
        ): View {
            // Each tile is a 96 dp square with a 4 dp gap after it.
            val size = activity.dp(96)
            val tile = FrameLayout(activity)
            tile.layoutParams = LinearLayout.LayoutParams(size, size).apply { marginEnd = activity.dp(4) }
            val image = ImageView(activity).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
            tile.addView(image, FrameLayout.LayoutParams(size, size))
            val f = file()
            // A missing file is skipped; callers load remote images into the tile themselves.
            if (f.exists()) image.load(f)
            // The cover mark replaces the label, so a cover tile never shows both.
            val text = if (isCover) Strings.pick("★ naslovna", "★ cover") else label
            if (text != null) {
                tile.addView(TextView(activity).apply {
                    this.text = text
                    // 0x99 alpha is 153/255, about 60 % opaque black behind the white text.
                    setBackgroundColor(0x99000000.toInt())
                    setTextColor(0xFFFFFFFF.toInt())
                    setPadding(activity.dp(4), 0, activity.dp(4), 0)
                }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
            }
            tile.setOnClickListener { onClick() }
            // Returning true consumes the long press, so no click follows it.
            tile.setOnLongClickListener { onLongClick(); true }
            return tile
        }
    }
}
