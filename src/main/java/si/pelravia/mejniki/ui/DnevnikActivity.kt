package si.pelravia.mejniki.ui

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ActivityDnevnikBinding
import app.fort.LogEntry
import app.fort.LogLevel
import app.tasks.DiaryLoader
import app.tasks.LogClickListener
import app.util.Strings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Dnevnik aktivnosti: vnosi iz files/dnevnik.jsonl, najnovejši na vrhu. */
class DnevnikActivity : AppCompatActivity() {
    /**
     * Set in onCreate. Reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityDnevnikBinding

    val b: ActivityDnevnikBinding
        get() = binding

    /**
     * Created with the activity, before onCreate. Its list starts empty, so the list view shows
     * nothing until reload finishes.
     */
    private val adapter = EntryAdapter()

    // jezik in velikost pisave, kot ju izberejo nastavitve (kot ProfilActivity)
    override fun attachBaseContext(newBase: android.content.Context) = super.attachBaseContext(a3.Comparisons.wrapLocale(newBase))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setContentView and before the views below are set up.
        binding = ActivityDnevnikBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleText.text = Strings.pick("Dnevnik aktivnosti", "Activity log")
        binding.actionButton.text = Strings.pick("Osveži", "Refresh")
        binding.emptyText.text = Strings.pick("Dnevnik je prazen.", "The log is empty.")
        binding.backButton.setOnClickListener(LogClickListener(this, 0))
        binding.actionButton.setOnClickListener(LogClickListener(this, 1))
        binding.list.layoutManager = LinearLayoutManager(this)
        binding.list.adapter = adapter
        // Last, so the list, adapter and empty text are ready when the results arrive.
        reload()
    }

    /** Znova prebere dnevnik v ozadju in ga pokaže. */
    fun reload() {
        binding.progress.visibility = View.VISIBLE
        // lifecycleScope cancels on destroy, so showEntries never runs for a destroyed activity.
        lifecycleScope.launch {
            @Suppress("UNCHECKED_CAST")
            val loader = DiaryLoader(this@DnevnikActivity, null) as suspend CoroutineScope.() -> Any?
            @Suppress("UNCHECKED_CAST")
            val entries = withContext(Dispatchers.IO, loader) as List<LogEntry>
            // Runs back on the main thread after withContext, so views may be touched here.
            showEntries(entries)
        }
    }

    /** Pokaže vnose, najnovejše najprej (pri enakem času po zaporedni številki). */
    fun showEntries(entries: List<LogEntry>) {
        // Newest time first, and the higher seq first on equal times: (5,1),(3,0),(5,2) becomes
        // (5,2),(5,1),(3,0).
        adapter.entries = entries.sortedWith(compareByDescending<LogEntry> { it.time }.thenByDescending { it.seq })
        // The whole list is replaced, so every row is rebound.
        adapter.notifyDataSetChanged()
        binding.progress.visibility = View.GONE
        // Shown only for an empty log; the sorted list has the same size as entries.
        binding.emptyText.visibility = if (entries.isEmpty()) View.VISIBLE else View.GONE
    }

    private class EntryAdapter : RecyclerView.Adapter<EntryAdapter.Holder>() {
        var entries: List<LogEntry> = emptyList()
        /**
         * Day and month without leading zeros, 24-hour clock with seconds. It is used only on the
         * main thread, in onBindViewHolder.
         */
        private val format = SimpleDateFormat("d.M.yyyy HH:mm:ss", Locale.getDefault())

        class Holder(val view: LinearLayout, val time: TextView, val body: TextView) : RecyclerView.ViewHolder(view)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            // Converts dp to pixels: 12 dp at density 2.0 is 24 px of padding.
            val density = parent.resources.displayMetrics.density
            val view = LinearLayout(parent.context).apply {
                orientation = LinearLayout.VERTICAL
                val pad = (12 * density).toInt()
                setPadding(pad, (6 * density).toInt(), pad, (6 * density).toInt())
                // RecyclerView needs its own LayoutParams on an item view. MATCH_PARENT lets each
                // row span the list.
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            val time = TextView(parent.context).apply { textSize = 12f; setTextColor(Color.GRAY) }
            val body = TextView(parent.context).apply { textSize = 14f }
            view.addView(time)
            view.addView(body)
            return Holder(view, time, body)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val e = entries[position]
            // The when must cover every LogLevel; a new level does not compile until it gets a
            // mark and colour.
            val (mark, color) = when (e.level) {
                LogLevel.OK -> "✓" to Color.rgb(46, 125, 50)
                LogLevel.NAPAKA -> "✗" to Color.rgb(198, 40, 40)
                LogLevel.INFO -> "•" to Color.rgb(21, 96, 212)
            }
            // e.time is taken as milliseconds since the epoch.
            holder.time.text = "$mark  ${format.format(Date(e.time))}"
            // Set on every bind because holders are recycled. It replaces the gray set in
            // onCreateViewHolder.
            holder.time.setTextColor(color)
            holder.body.text = e.body
        }

        override fun getItemCount() = entries.size
    }

    companion object {
        @JvmField
        val initMarker = 0
    }
}
