/*
 * Builds a vertical form section with four typology inputs, five hierarchy inputs, and settlement,
 * mark and name fields. Chosen typology ids are kept in selectedLevels and chosen hierarchy node
 * ids in selectedIds. bind stores the incoming record in json as a baseline and fills the text
 * fields. It then launches a coroutine that indexes options and nodes, rebuilds the typology chain
 * and refreshes both dropdown sets, so options and nodes should be assigned before that coroutine
 * runs. Dropdown picks go through selectedLevel or selectedHierarchy, which clear deeper choices,
 * refresh suggestions and recompose the name. buildPayload compares current values against json
 * and emits only the keys that changed.
 */
package app.tasks

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.LifecycleCoroutineScope
import app.fort.api.HierarchyNode
import app.fort.api.NodeType
import app.network.NetworkClient
import kotlinx.coroutines.launch
import org.json.JSONObject
import app.util.Strings
import app.tasks.SearchFocusListener as SearchFocus
import app.tasks.SuggestionClickListener as TypingSelect
import si.pelravia.mejniki.R

/**
 * Blok za izbiro tipologije (po nivojih) in hierarhije (meja, zbor, sektor,
 * podsektor, zapora) ter vnos naselja, oznake in naziva. Naziv se samodejno
 * sestavi iz zapore ali naselja, nivoja 3 in oznake.
 */
class HierarchyBlock(
    private val context: Context,
    private val lifecycleScope: LifecycleCoroutineScope,
    network: NetworkClient,
) {
    /**
     * Root view; init adds every label and input to it in display order.
     */
    private val container = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    fun getContainer(): LinearLayout = container

    /**
     * Multiplier used to turn dp values into pixels for padding, margins, corner radius and
     * stroke.
     */
    private val density = context.resources.displayMetrics.density

    // Vrstni red nivojev: ključ in tip vozlišča.
    @JvmField val levels = listOf(
        "meja" to "meja",
        "zbor" to "armadni_zbor",
        "sektor" to "sektor",
        "podsektor" to "podsektor",
        "zapora" to "zapora",
    )

    /**
     * Display text for each hierarchy key; init falls back to the raw key if an entry is missing.
     */
    private val labels = mapOf(
        "meja" to Strings.pick("Meja", "Border"),
        "zbor" to Strings.pick("Armadni zbor", "Army corps"),
        "sektor" to Strings.pick("Sektor", "Sector"),
        "podsektor" to Strings.pick("Podsektor", "Subsector"),
        "zapora" to Strings.pick("Zapora / obrambna skupina", "Barrier / defence group"),
    )

    /**
     * Flat list of typology options across all levels; bind indexes it into optionsById.
     */
    var options: List<NodeType> = emptyList()
    @JvmField val optionsById = HashMap<Int, NodeType>()
    /**
     * Flat list of hierarchy nodes of every type; bind indexes it into nodesById, which ancestor
     * walks.
     */
    var nodes: List<HierarchyNode> = emptyList()
    @JvmField val nodesById = HashMap<Int, HierarchyNode>()
    /**
     * Insertion order matches levels, and null means nothing is chosen at that level.
     */
    @JvmField val selectedIds = linkedMapOf<String, Int?>(
        "meja" to null, "zbor" to null, "sektor" to null, "podsektor" to null, "zapora" to null,
    )
    /**
     * Index i holds the id of the typology option chosen at level i + 1.
     */
    @JvmField val selectedLevels = arrayOfNulls<Int>(LEVELS_COUNT) // indeks 0..3 = 4 nivoji tipologije
    /**
     * Baseline captured by bind; buildPayload and putIfChanged compare against it to find changes.
     */
    @JvmField var json: JSONObject = JSONObject()

    @JvmField val levelViews: List<AutoCompleteTextView> = List(LEVELS_COUNT) { createLevelInput() }
    @JvmField val levelViewsByKey = levels.associate { it.first to createLevelInput() }
    @JvmField val settlementInput = EditText(context)
    @JvmField val markInput = EditText(context)
    @JvmField val nameInput = EditText(context)

    /**
     * Set while code writes into fields, so updateName returns early and the name listener keeps
     * the highlight.
     */
    @JvmField var updating = false
    /**
     * Becomes true only inside bind's coroutine; until then buildPayload leaves out all id fields.
     */
    @JvmField var typologyEnabled = false

    val isJsonEmpty: Boolean
        get() = json.length() == 0

    /**
     * Marks a name that updateName composed; a manual edit of the name field removes it.
     */
    private val highlightBackground = GradientDrawable().apply {
        setColor(Color.parseColor("#FDE6C8"))
        cornerRadius = 4 * density
        setStroke((1 * density).toInt(), Color.parseColor("#D9A441"))
    }

    private fun createLabel(text: String, small: Boolean): TextView = TextView(context).apply {
        this.text = text
        textSize = if (small) 11f else 12f
        setTextColor(ContextCompat.getColor(context, R.color.muted))
        setTypeface(null, if (small) Typeface.NORMAL else Typeface.BOLD)
        setPadding(0, ((if (small) 6f else 14f) * density).toInt(), 0, (3 * density).toInt())
    }

    private fun createLevelInput(): AutoCompleteTextView = AutoCompleteTextView(context).apply {
        setBackgroundResource(R.drawable.field_bg)
        setSingleLine()
        // Suggestions filter from the first typed character.
        threshold = 1
        textSize = 15f
        setTextColor(ContextCompat.getColor(context, R.color.ink))
        setHintTextColor(ContextCompat.getColor(context, R.color.muted))
        layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        ).apply { bottomMargin = (4 * density).toInt() }
        setAdapter(SuggestionAdapter(context))
        setOnClickListener { showDropDown() } // odpri seznam takoj ob dotiku
    }

    init {
        // Vrstni red: tipologija, hierarhija, naselje, oznaka, naziv.
        container.addView(createLabel(Strings.pick("Tipologija", "Typology"), small = false))

        levelViews.forEachIndexed { i, input ->
            container.addView(input)
            input.hint = Strings.pick("Nivo ${i + 1} - začni tipkati …", "Level ${i + 1} - start typing …")
        }

        container.addView(createLabel(Strings.pick("Hierarhija", "Hierarchy"), small = false))
        levels.forEach { (key, _) ->
            container.addView(createLabel(labels[key] ?: key, small = true))
            container.addView(levelViewsByKey[key]!!)
            levelViewsByKey[key]!!.hint = Strings.pick("začni tipkati …", "start typing …")
        }

        container.addView(createLabel(Strings.pick("Naselje", "Settlement"), small = false))
        container.addView(settlementInput)
        container.addView(createLabel(Strings.pick("Oznaka (npr. 206, 81a)", "Mark (e.g. 206, 81a)"), small = false))
        container.addView(markInput)

        container.addView(createLabel(Strings.pick("Naziv", "Name"), small = false))
        container.addView(nameInput)
        container.addView(
            TextView(context).apply {
                text = Strings.pick(
                    "Naziv se ob spremembi zapore, naselja, nivoja 3 ali oznake samodejno sestavi (oranžno). Ročno ga lahko popraviš.",
                    "The name is composed automatically when the barrier, settlement, level 3 or mark change (orange). You can edit it manually.",
                )
                textSize = 11f
                setTextColor(ContextCompat.getColor(context, R.color.muted))
            },
        )

        listOf(settlementInput, markInput, nameInput).forEach { input ->
            input.setBackgroundResource(R.drawable.field_bg)
            input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            input.setSingleLine()
            input.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            input.setTextColor(ContextCompat.getColor(context, R.color.ink))
            input.textSize = 15f
        }

        settlementInput.doAfterTextChanged { updateName() }
        markInput.doAfterTextChanged { updateName() }
        // A user edit drops the orange highlight. updateName writes with updating set and applies
        // the highlight afterwards, so its own write does not clear it.
        nameInput.doAfterTextChanged {
            if (!updating) {
                nameInput.background = null
            }
        }

        // Each select lambda reads the field's trimmed text when it runs, not when it is created.
        levelViews.forEachIndexed { index, input ->
            val select: (String) -> Unit = { selectedLevel(index + 1, selectedValue(input)) }
            val show = { showLevelSuggestions(index) }
            input.onItemClickListener = TypingSelect(select, input)
            input.onFocusChangeListener = SearchFocus(this@HierarchyBlock, input, show, select)
        }

        levels.forEachIndexed { index, (key, _) ->
            val input = levelViewsByKey[key]!!
            val select: (String) -> Unit = { selectedHierarchy(key, selectedValue(input)) }
            val show = { showHierarchySuggestions(index) }
            input.onItemClickListener = TypingSelect(select, input)
            input.onFocusChangeListener = SearchFocus(this@HierarchyBlock, input, show, select)
        }
    }

    /**
     * Level 1 accepts every option of nivo 1. Deeper levels also require starsId to equal the
     * choice one level up, so level 3 needs starsId == selectedLevels[1]. When the parent is null,
     * only options whose starsId is null match. Results are sorted by naziv.
     */
    fun optionsForLevel(level: Int): List<NodeType> {
        return options
            .filter {
                when {
                    it.nivo != level -> false
                    level == 1 -> true
                    else -> it.starsId == selectedLevels[level - 2]
                }
            }
            .sortedWith(compareBy { it.naziv })
    }

    /**
     * JSONObject.isNull is true for a missing key as well as for JSON null, so both cases give "".
     */
    fun optTrimmed(json: JSONObject, key: String): String =
        if (json.isNull(key)) "" else json.optString(key).trim()

    /**
     * Zero is treated as absent: 0 gives null, while 7 gives 7.
     */
    fun optNonZeroInt(json: JSONObject, key: String): Int? =
        if (json.isNull(key) || !json.has(key)) null else json.optInt(key).takeIf { it != 0 }

    /**
     * Compares against the baseline this.json, not the target object, and writes blank values as
     * JSON null. With a baseline of "A", an empty value puts NULL. With a null baseline, an empty
     * value puts nothing.
     */
    private fun putIfChanged(json: JSONObject, key: String, value: String) {
        val was = if (this.json.isNull(key)) "" else this.json.optString(key)
        if (value != was) {
            json.put(key, if (value.isBlank()) JSONObject.NULL else value)
        }
    }

    fun bind(v: JSONObject) {
        json = JSONObject().apply {
            put("naziv", optTrimmed(v, "naziv"))
            put("naselje", optTrimmed(v, "naselje"))
            put("oznaka", optTrimmed(v, "oznaka"))
            levels.forEach { (key, _) -> put("${key}_id", optNonZeroInt(v, "${key}_id") ?: JSONObject.NULL) }
            put("tipologija_id", optNonZeroInt(v, "tipologija_id") ?: JSONObject.NULL)
        }
        // Keeps the settlement and mark listeners from recomposing the name from half-filled
        // fields.
        updating = true
        nameInput.setText(optTrimmed(v, "naziv"))
        settlementInput.setText(optTrimmed(v, "naselje"))
        markInput.setText(optTrimmed(v, "oznaka"))
        // Restores the normal background, so a freshly bound name is not shown as auto-composed.
        nameInput.setBackgroundResource(R.drawable.field_bg)
        levels.forEach { (key, _) -> selectedIds[key] = optNonZeroInt(v, "${key}_id") }
        updating = false

        lifecycleScope.launch {
            optionsById.clear()
            options.forEach { optionsById[it.id] = it }
            nodesById.clear()
            nodes.forEach { nodesById[it.id] = it }

            // Izbrana tipologija in njeni nadrejeni nivoji.
            selectedLevels.fill(null)
            // Starts at the bound typology and walks up through starsId, storing each id at index
            // nivo - 1, for at most four steps. For example, id 30 (nivo 3) with parent 20 (nivo
            // 2) and grandparent 10 (nivo 1) gives [10, 20, 30, null]. The walk stops early when
            // an id is not in optionsById.
            var typology = optNonZeroInt(v, "tipologija_id")?.let { optionsById[it] }
            repeat(LEVELS_COUNT) {
                val current = typology ?: return@repeat
                if (current.nivo in 1..LEVELS_COUNT) {
                    selectedLevels[current.nivo - 1] = current.id
                }
                typology = current.starsId?.let { optionsById[it] }
            }
            typologyEnabled = true

            refreshLevels()
            refreshLevelViews()
        }
    }

    private fun selectedValue(input: AutoCompleteTextView): String = input.text.toString().trim()

    /**
     * Typed text must equal an option's naziv exactly, or the level becomes null. If the id is
     * unchanged, deeper choices are left alone. Otherwise every deeper level is cleared; choosing
     * at level 2 clears indices 2 and 3.
     */
    private fun selectedLevel(level: Int, value: String) {
        val exact = optionsForLevel(level).firstOrNull { it.naziv == value }
        if (selectedLevels[level - 1] == exact?.id) return
        selectedLevels[level - 1] = exact?.id
        if (level != LEVELS_COUNT) {
            for (i in level..LEVELS_COUNT - 1) selectedLevels[i] = null
        }
        refreshLevelViews()
        updateName()
    }

    /**
     * Clears the given key and every level after it. An unknown key gives startIndex 0 and clears
     * all levels. The match uses describeNode, so it must equal the text that refreshLevels
     * offered.
     */
    private fun selectedHierarchy(key: String, value: String) {
        val type = levels.firstOrNull { it.first == key }?.second ?: key
        val exact = nodes.firstOrNull { it.tip == type && describeNode(it) == value }
        val startIndex = levels.indexOfFirst { it.first == key }.takeIf { it >= 0 } ?: 0
        val keysToReset = levels.drop(startIndex)
        keysToReset.forEach { (k, _) -> selectedIds[k] = null }
        if (exact == null) {
            refreshLevels()
            updateName()
            return
        }
        selectedIds[key] = exact.id
        // ancestor checks the node itself first, so choosing a zapora keeps its own id. Choosing a
        // higher node with no zapora among its ancestors leaves zapora null.
        val parentBarrier = ancestor(exact.id, "zapora")
        selectedIds["zapora"] = parentBarrier?.id
        refreshLevels()
        refreshLevelViews()
        updateName()
    }

    // Prvo vozlišče danega tipa na poti od vozlišča navzgor (največ 12 korakov).
    private fun ancestor(id: Int, type: String): HierarchyNode? {
        var parent = nodesById[id]
        repeat(12) {
            val node = parent ?: return null
            if (node.tip == type) return node
            parent = node.starsId?.let { nodesById[it] }
        }
        return null
    }

    private fun showLevelSuggestions(index: Int) {
        levelViews[index].showDropDown()
    }

    /**
     * A level is offered only when it is level 1 or its parent level is chosen. A level with no
     * options and no selection is hidden. setText passes false so that filtering is not triggered.
     */
    fun refreshLevelViews() {
        updating = true
        for (level in 1 until LEVELS_COUNT + 1) {
            val input = levelViews[level - 1]
            val place = level == 1 || selectedLevels[level - 2] != null
            val nodeLevels = if (place) optionsForLevel(level) else emptyList()
            // The cast relies on every level input being created by createLevelInput with a
            // SuggestionAdapter.
            val adapter = input.adapter as SuggestionAdapter
            adapter.placeholder = nodeLevels.map { it.naziv }
            adapter.clear()
            adapter.addAll(nodeLevels.map { it.naziv })
            adapter.notifyDataSetChanged()
            input.visibility = if (nodeLevels.isEmpty() && selectedLevels[level - 1] == null) {
                View.GONE
            } else {
                View.VISIBLE
            }
            val sel = selectedLevels[level - 1]
            input.setText(sel?.let { optionsById[it]?.naziv } ?: "", false)
        }
        updating = false
    }

    private fun showHierarchySuggestions(index: Int) {
        levelViewsByKey[levels[index].first]!!.showDropDown()
    }

    /**
     * For each hierarchy level, lists the nodes of that type whose ancestors agree with the
     * selections above it. They are sorted by parent name and then by own name, and shown through
     * describeNode.
     */
    fun refreshLevels() {
        updating = true
        levels.forEachIndexed { index, (key, type) ->
            val input = levelViewsByKey[key]!!
            val adapter = input.adapter as SuggestionAdapter

            // Ponudimo le vozlišča, katerih nadrejeni se ujemajo z izbranimi
            // višjimi nivoji.
            val ancestorLevels = levels.take(index).filter { selectedIds[it.first] != null }
            val possible = nodes.filter { node ->
                if (node.tip != type) return@filter false
                ancestorLevels.all { (k, t) ->
                    ancestor(node.id, t)?.id == selectedIds[k]
                }
            }
            val values = possible
                .sortedWith(
                    compareBy<HierarchyNode>(
                        { node -> node.starsId?.let { nodesById[it]?.naziv } },
                        { it.naziv },
                    ),
                )
                .map { describeNode(it) }
            adapter.placeholder = values
            adapter.clear()
            adapter.addAll(values)
            adapter.notifyDataSetChanged()
            val sel = selectedIds[key]?.let { nodesById[it] }
            input.setText(sel?.let { describeNode(it) } ?: "", false)
        }
        updating = false
    }

    /**
     * Uses the zapora name or, if that is blank, the settlement, followed by the level 3 typology
     * and the mark. Blank parts are dropped: "Vas", "Kamen" and "81a" give "Vas - Kamen - 81a". If
     * every part is blank, the name is left untouched.
     */
    fun updateName() {
        if (updating) return
        val zapora = selectedIds["zapora"]?.let { nodesById[it]?.naziv } ?: ""
        val category = selectedLevels[LEVELS_COUNT - 2]?.let { optionsById[it]?.naziv } ?: ""
        val base = listOf(
            zapora.ifBlank { settlementInput.text.toString().trim() },
            category,
            markInput.text.toString().trim(),
        ).filter { it.isNotBlank() }.joinToString(" - ")
        if (base.isNotBlank()) {
            updating = true
            nameInput.setText(base)
            updating = false
            nameInput.background = highlightBackground
        }
    }

    /**
     * A blank name falls back to the baseline naziv, which putIfChanged then treats as unchanged,
     * so a cleared name field sends nothing.
     */
    fun buildPayload(): JSONObject = JSONObject().apply {
        putIfChanged(this, "naziv", nameInput.text.toString().trim().ifBlank { json.optString("naziv") })
        putIfChanged(this, "naselje", settlementInput.text.toString().trim())
        putIfChanged(this, "oznaka", markInput.text.toString().trim())

        if (typologyEnabled) {
            levels.forEach { (key, _) ->
                val oldValue = if (json.isNull("${key}_id")) null else json.optInt("${key}_id")
                val newValue = selectedIds[key]
                if (oldValue != newValue) {
                    put("${key}_id", newValue ?: JSONObject.NULL)
                }
            }
            // The deepest chosen typology level is the one sent as tipologija_id.
            val selectedTyp = selectedLevels.lastOrNull { it != null }
            val oldTyp = if (json.isNull("tipologija_id")) null else json.optInt("tipologija_id")
            if (selectedTyp != oldTyp) {
                put("tipologija_id", selectedTyp ?: JSONObject.NULL)
            }
        }
    }

    /** Predhodnik vozlišča id z vrsto type (za iskanje v hierarhiji iz Jave). */
    fun findAncestor(id: Int, type: String): HierarchyNode? = ancestor(id, type)

    companion object {
        // Število nivojev tipologije.
        private const val LEVELS_COUNT = 4

        // Appends " — " and the parent name unless the node is a meja or starsNaziv is blank. For
        // example, a sector named "S1" under "Zbor A" becomes "S1 — Zbor A".
        @JvmStatic
        fun describeNode(node: HierarchyNode): String {
            val stars = node.starsNaziv
            val suffix = if (stars.isNullOrBlank() || node.tip == "meja") "" else " — $stars"
            return "${node.naziv}$suffix"
        }
    }
}
