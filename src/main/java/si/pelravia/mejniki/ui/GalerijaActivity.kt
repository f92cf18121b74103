package si.pelravia.mejniki.ui

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.GalerijaBinding
import app.fort.api.GalleryImage
import app.tasks.Analytics
import app.tasks.GalleryAdapter
import app.tasks.GalleryFolderClickListener
import app.tasks.GalleryLoadCoroutine
import app.tasks.loadGalleryFolders
import app.util.Strings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Galerija fotografij fortifikacije ("fort" v namenu): mape kot gumbi zgoraj, slike v mreži s tremi
 * stolpci, ki se nalagajo po straneh med drsenjem. Dotik slike odpre celozaslonski ogled.
 */
class GalerijaActivity : AppCompatActivity() {
    lateinit var binding: GalerijaBinding

    val b: GalerijaBinding
        get() = binding

    /** Naložene slike v vrstnem redu prikaza. */
    @JvmField
    val items = ArrayList<GalleryImage>()

    /** Barvni indeks ozadja za vsako sliko (ista skupina, ista barva). */
    @JvmField
    val colorIndices = ArrayList<Int>()

    /** Barve ozadij skupin. */
    @JvmField
    val palette = intArrayOf(
        Color.rgb(227, 242, 253), Color.rgb(255, 243, 224), Color.rgb(232, 245, 233),
        Color.rgb(252, 228, 236), Color.rgb(237, 231, 246), Color.rgb(255, 253, 231)
    )

    /** Izbrana mapa ali null za vse slike. */
    @JvmField
    var selectedFolder: String? = null

    /** Kar ob menjavi mape počisti GalleryFolderClickListener: barvni indeksi, ki sodijo k slikam. */
    @JvmField
    val selectedItems = colorIndices

    /** Ali ima strežnik še kakšno stran. */
    @JvmField
    var hasMore = true

    /** Ali se stran ravno nalaga. */
    @JvmField
    var loading = false

    lateinit var adapter: GalleryAdapter

    // jezik in velikost pisave, kot ju izberejo nastavitve (kot ProfilActivity)
    override fun attachBaseContext(newBase: android.content.Context) = super.attachBaseContext(a3.Comparisons.wrapLocale(newBase))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.init(this)
        binding = GalerijaBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val density = resources.displayMetrics.density
        binding.backButton.text = "←"
        binding.backButton.setOnClickListener { finish() }
        binding.titleText.text = Strings.pick("Galerija", "Gallery")
        adapter = GalleryAdapter(density, this)
        val layout = GridLayoutManager(this, 3)
        binding.grid.layoutManager = layout
        binding.grid.adapter = adapter
        binding.grid.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Twelve items is four rows of three columns. Scroll events arrive in bursts, but
            // loadNextPage returns early while a page is loading or when no pages remain.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Naslednjo stran naloži, ko je do konca mreže manj kot štiri vrstice
                if (layout.findLastVisibleItemPosition() >= items.size - 12) loadNextPage()
            }
        })
        // Without a "fort" extra, the folders are loaded for "mejniki".
        val fort = intent.getStringExtra("fort") ?: "mejniki"
        lifecycleScope.launch {
            // A failing folder request becomes null and leaves the folder bar empty. The image
            // grid is loaded independently below.
            val folders = runCatching { withContext(Dispatchers.IO) { loadGalleryFolders(fort) } }.getOrNull()
            if (!folders.isNullOrEmpty()) refreshFolders(folders, this@GalerijaActivity, density)
        }
        // The first page is requested at once, without waiting for the folder list.
        loadNextPage()
    }

    /** Naloži naslednjo stran slik, če se ne nalaga že in jih strežnik še ima. */
    fun loadNextPage() {
        // Both guards keep requests to one at a time and stop them after the last page.
        if (loading || !hasMore) return
        // Set before the launch, so a scroll event during the same load returns at the guard
        // above.
        loading = true
        binding.progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            GalleryLoadCoroutine(this@GalerijaActivity).run()
            binding.progress.visibility = View.GONE
            // The empty message shows only when no image arrived and no pages remain. An empty
            // page with hasMore still true keeps it hidden.
            binding.emptyText.visibility = if (items.isEmpty() && !hasMore) View.VISIBLE else View.GONE
            binding.emptyText.text = Strings.pick("V galeriji ni slik.", "There are no photos in the gallery.")
        }
    }

    /** Odpre celozaslonski ogled pri sliki na danem mestu. */
    fun openFullscreen(position: Int) {
        // Out-of-range positions, such as a stale adapter position, are ignored.
        if (position < 0 || position >= items.size) return
        // URLs and captions are two parallel lists indexed like items. The start index selects the
        // tapped image, so the viewer can page through everything loaded so far.
        startActivity(
            Intent(this, SlikaActivity::class.java)
                .putStringArrayListExtra(SlikaActivity.EXTRA_ITEMS, ArrayList(items.map { it.url }))
                .putStringArrayListExtra(SlikaActivity.EXTRA_CAPTIONS, ArrayList(items.map { it.naslov }))
                .putExtra(SlikaActivity.EXTRA_START_INDEX, position)
        )
    }

    companion object {
        /** Število slik na stran. */
        const val PAGE_SIZE = 60

        /** Izriše gumbe map; izbrana mapa je poudarjena, prvi gumb pokaže vse slike. */
        @JvmStatic
        fun refreshFolders(folders: ArrayList<String>, activity: GalerijaActivity, density: Float) {
            val bar = activity.binding.folderBar
            // The bar is rebuilt from scratch on every folder change, so chips are never
            // duplicated.
            bar.removeAllViews()
            // 10 dp horizontally and 5 dp vertically; at density 2.0 that is 20 px and 10 px.
            val pad = (10 * density).toInt()
            val all = Strings.pick("Vse", "All")
            // The leading null is the "All" chip. It is the highlighted one while selectedFolder
            // is null.
            for (folder in listOf<String?>(null) + folders) {
                val chip = TextView(activity)
                chip.text = folder ?: all
                chip.setPadding(pad, pad / 2, pad, pad / 2)
                val selected = folder == activity.selectedFolder
                chip.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
                chip.setBackgroundColor(if (selected) Color.rgb(255, 224, 178) else Color.TRANSPARENT)
                // Each chip carries the full folder list, so the click handler can redraw the bar
                // with the new selection.
                chip.setOnClickListener(GalleryFolderClickListener(activity, folder, folders, density))
                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                params.marginEnd = (4 * density).toInt()
                bar.addView(chip, params)
            }
        }
    }
}
