package si.pelravia.mejniki.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.databinding.SlikaActivityBinding
import app.tasks.PhotoPagerAdapter
import app.tasks.TextBinder

/**
 * Celozaslonski ogled fotografij: listanje med naslovi "urls" z napisi "naslovi", začne pri
 * indeksu "zacetni". Dotik slike skrije ali pokaže napis.
 */
class SlikaActivity : AppCompatActivity() {
    lateinit var binding: SlikaActivityBinding

    val b: SlikaActivityBinding
        get() = binding

    // jezik in velikost pisave, kot ju izberejo nastavitve (kot ProfilActivity)
    override fun attachBaseContext(newBase: android.content.Context) = super.attachBaseContext(a3.Comparisons.wrapLocale(newBase))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SlikaActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Missing extras become empty lists.
        val urls: ArrayList<String> = intent.getStringArrayListExtra(EXTRA_ITEMS) ?: ArrayList()
        val naslovi: ArrayList<String> = intent.getStringArrayListExtra(EXTRA_CAPTIONS) ?: ArrayList()
        // Clamped to an existing page: 7 with 3 urls gives 2. With no urls it is 0.
        val zacetni = intent.getIntExtra(EXTRA_START_INDEX, DEFAULT_INDEX).coerceIn(0, maxOf(0, urls.size - 1))

        binding.closeButton.text = "✕"
        binding.closeButton.setOnClickListener { finish() }
        // A tap shows or hides the caption bar and the close button together.
        binding.pager.adapter = PhotoPagerAdapter(urls, this) {
            val bar = binding.captionBar
            bar.visibility = if (bar.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            binding.closeButton.visibility = bar.visibility
        }
        binding.pager.registerOnPageChangeCallback(TextBinder(binding, naslovi))
        // false jumps straight to the page without a scroll animation.
        binding.pager.setCurrentItem(zacetni, false)
        // Captions may be fewer than urls; a missing one shows as empty text.
        binding.caption.text = naslovi.getOrNull(zacetni) ?: ""
    }

    companion object {
        const val EXTRA_ITEMS = "urls"
        const val EXTRA_CAPTIONS = "naslovi"
        const val EXTRA_START_INDEX = "zacetni"

        @JvmField
        val DEFAULT_INDEX = 0

        @JvmField
        val MARKER = 0
    }
}
