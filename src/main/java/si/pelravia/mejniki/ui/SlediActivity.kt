package si.pelravia.mejniki.ui

import android.app.AlertDialog
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import app.databinding.SlediBinding
import app.fort.Journal
import app.fort.Track
import app.fort.TrackPoint
import app.tasks.ActionDialogClick
import app.tasks.Analytics
import app.tasks.ClickHandler
import app.tasks.SelectionChangeListener
import app.tasks.SlediClickListener
import app.util.Strings
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Moje sledi: seznam posnetih sledi, izbira, preimenovanje, izvoz GPX, brisanje in prikaz na karti. */
class SlediActivity : AppCompatActivity() {
    lateinit var binding: SlediBinding

    val b: SlediBinding
        get() = binding

    /** Ali je vklopljeno izbiranje več sledi hkrati. */
    @JvmField
    var selectionMode = false

    /** Id-ji izbranih sledi. */
    @JvmField
    val selectedIds: MutableSet<String> = LinkedHashSet()

    /** Shranjene sledi trenutnega uporabnika, najnovejše prve. */
    @JvmField
    var tracks: List<Track> = emptyList()

    // jezik in velikost pisave, kot ju izberejo nastavitve (kot ProfilActivity)
    override fun attachBaseContext(newBase: android.content.Context) = super.attachBaseContext(a3.Comparisons.wrapLocale(newBase))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.init(this)
        binding = SlediBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleText.text = Strings.pick("Moje sledi", "My tracks")
        binding.backButton.text = "←"
        binding.selectAllButton.text = Strings.pick("Vse / nič", "All / none")
        binding.exportButton.text = Strings.pick("Izvozi GPX", "Export GPX")
        binding.deleteButton.text = Strings.pick("Izbriši", "Delete")
        binding.backButton.setOnClickListener(SlediClickListener(this, 0))
        binding.selectButton.setOnClickListener(SlediClickListener(this, 1))
        binding.selectAllButton.setOnClickListener(SlediClickListener(this, 2))
        binding.exportButton.setOnClickListener(SlediClickListener(this, 3))
        binding.deleteButton.setOnClickListener(SlediClickListener(this, 4))
        reloadTracks()
    }

    /** Ponovno prebere sledi iz pomnilnika in izriše seznam. */
    fun reloadTracks() {
        tracks = Journal.loadTracks(this).sortedByDescending { it.start }
        val ids = tracks.map { it.id }.toSet()
        // Drops ids of tracks that are no longer stored, for example after a delete, so a
        // selection never names a missing track.
        selectedIds.retainAll(ids)
        refreshList()
    }

    /** Izriše seznam iz trenutnih sledi (po preimenovanju ali spremembi izbire). */
    fun refreshList() {
        binding.selectButton.text = if (selectionMode) Strings.pick("Končaj", "Done") else Strings.pick("Izberi", "Select")
        binding.selectionBar.visibility = if (selectionMode) View.VISIBLE else View.GONE
        binding.emptyText.visibility = if (tracks.isEmpty()) View.VISIBLE else View.GONE
        binding.emptyText.text = Strings.pick(
            "Ni shranjenih sledi. Sled posnameš z gumbom za snemanje na karti.",
            "No saved tracks. Record one with the recording button on the map."
        )
        val list = binding.trackList
        // Rows are rebuilt from scratch on every call, and nothing is reused.
        list.removeAllViews()
        // Device locale and local time zone; the export uses UTC instead.
        val format = SimpleDateFormat("d. M. yyyy HH:mm", Locale.getDefault())
        for (track in tracks) {
            val row = LinearLayout(this)
            row.orientation = LinearLayout.HORIZONTAL
            row.gravity = Gravity.CENTER_VERTICAL
            row.setPadding(toPx(4), toPx(10), toPx(4), toPx(10))
            val check = CheckBox(this)
            // The checkbox is hidden outside selection mode, but it still reflects selectedIds so
            // entering the mode shows the earlier choice.
            check.visibility = if (selectionMode) View.VISIBLE else View.GONE
            check.isChecked = selectedIds.contains(track.id)
            check.setOnCheckedChangeListener(SelectionChangeListener(this, track, 2))
            row.addView(check)
            val text = TextView(this)
            // Counts points across all segments of the track.
            val points = track.segments.sumOf { (it as List<*>).size }
            text.text = track.name + "\n" + format.format(Date(track.start)) + " · " +
                Journal.formatDistance(lengthOf(track)) + " · " +
                Strings.pick("$points točk", "$points points")
            text.textSize = 16f
            // Width 0 with weight 1 makes the text take all width left after the checkbox.
            row.addView(text, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            row.setOnClickListener(ClickHandler(this, row, track, 9))
            list.addView(row)
        }
    }

    /** Izvozi sledi v datoteko GPX in jo ponudi v deljenje. */
    fun exportGpx(list: List<Track>) {
        if (list.isEmpty()) {
            Toast.makeText(this, Strings.pick("Ni izbranih sledi.", "No tracks selected."), Toast.LENGTH_SHORT).show()
            return
        }
        // GPX times are UTC with a Z suffix. Locale.US keeps the digits ASCII whatever the device
        // language is.
        val time = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        time.timeZone = TimeZone.getTimeZone("UTC")
        val gpx = StringBuilder()
        gpx.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
        gpx.append("<gpx version=\"1.1\" creator=\"Mejniki\" xmlns=\"http://www.topografix.com/GPX/1/1\">\n")
        for (track in list) {
            // Only the name goes through escape; coordinates and times are numbers.
            gpx.append("  <trk><name>").append(escape(track.name)).append("</name>\n")
            for (segment in track.segments) {
                gpx.append("    <trkseg>\n")
                // Each stored segment becomes its own trkseg, so pause gaps stay gaps in the
                // exported file.
                for (p in segment as List<*>) {
                    val point = p as TrackPoint
                    // Double appends use a '.' decimal separator regardless of locale.
                    gpx.append("      <trkpt lat=\"").append(point.latitude).append("\" lon=\"").append(point.longitude).append("\">")
                    // NaN means no altitude was recorded, so ele is left out rather than written
                    // as NaN.
                    if (!point.altitude.isNaN()) gpx.append("<ele>").append(point.altitude).append("</ele>")
                    gpx.append("<time>").append(time.format(Date(point.time))).append("</time></trkpt>\n")
                }
                gpx.append("    </trkseg>\n")
            }
            gpx.append("  </trk>\n")
        }
        gpx.append("</gpx>\n")
        // FileProvider.getUriForFile throws unless this cache subdirectory is among the provider's
        // configured paths.
        val dir = File(cacheDir, "sledi")
        dir.mkdirs()
        // A single track is named after the track, with characters other than letters, digits,
        // '_', space and '-' turned into '_': "Pot/vrh?" becomes "Pot_vrh_". Several tracks go to
        // "sledi.gpx". An earlier file of the same name is overwritten.
        val name = if (list.size == 1) list[0].name.replace(Regex("[^\\p{L}\\p{N}_ -]"), "_") else "sledi"
        val file = File(dir, "$name.gpx")
        file.writeText(gpx.toString())
        val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
        val send = Intent(Intent.ACTION_SEND)
            .setType("application/gpx+xml")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(send, Strings.pick("Izvozi sled", "Export track")))
    }

    /** Vpraša za potrditev in izbriše sledi (ActionDialogClick). */
    fun confirmDelete(list: List<Track>) {
        if (list.isEmpty()) {
            Toast.makeText(this, Strings.pick("Ni izbranih sledi.", "No tracks selected."), Toast.LENGTH_SHORT).show()
            return
        }
        val message = if (list.size == 1) Strings.pick("Izbrišem sled „${list[0].name}“?", "Delete the track \"${list[0].name}\"?")
        else Strings.pick("Izbrišem ${list.size} sledi?", "Delete ${list.size} tracks?")
        AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(Strings.pick("Izbriši", "Delete"), ActionDialogClick(ArrayList(list), this, 12))
            .setNegativeButton(Strings.pick("Prekliči", "Cancel"), null)
            .show()
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.625 gives 26.25 + 0.5 = 26.75, which becomes
     * 26.
     */
    fun toPx(dp: Int): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()

    /**
     * Metres, summed only within segments. The gap between segments is not counted, and a
     * one-point segment adds 0.
     */
    private fun lengthOf(track: Track): Double {
        var sum = 0.0
        val result = FloatArray(1)
        for (segment in track.segments) {
            var last: TrackPoint? = null
            for (p in segment as List<*>) {
                val point = p as TrackPoint
                if (last != null) {
                    Location.distanceBetween(last.latitude, last.longitude, point.latitude, point.longitude, result)
                    sum += result[0]
                }
                last = point
            }
        }
        return sum
    }

    private fun escape(s: String): String =
        s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    companion object {
        @JvmField
        val DEFAULT_POSITION = 0
    }
}
