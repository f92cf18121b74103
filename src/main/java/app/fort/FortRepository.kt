package app.fort

import app.fort.api.FortApi
import app.fort.api.NodeLabels

/**
 * Značke vozlišč (moram_obiskati, obiskal, priljubljeno) po id vozlišča in
 * oznake prednikov trenutne fortifikacije. Klici na strežnik tečejo v ozadju.
 */
object FortRepository {
    /** Značke obiska in priljubljenosti, v vrstnem redu prikaza ikon. */
    @JvmField
    val visitStates: List<String> = listOf("moram_obiskati", "obiskal", "priljubljeno")

    /**
     * Guarded by its own monitor. Every read and write goes through synchronized(tags).
     */
    private val tags = HashMap<Int, Set<String>>()

    /** Fortifikacija, katere oznake so naložene; null zahteva ponovno nalaganje. */
    @JvmField
    @Volatile
    var currentFort: String? = null

    /** Predniki z značkami in predniki z mojimi oznakami za currentFort; null = niso naloženi. */
    @JvmField
    @Volatile
    var cache: NodeLabels? = null

    @JvmStatic
    fun getTags(nodeId: Int): Set<String> = synchronized(tags) { tags[nodeId] ?: emptySet() }

    @JvmStatic
    fun putTags(nodeId: Int, values: Set<String>) {
        // Stores a copy that keeps insertion order, so later changes to the caller's set do not
        // show here.
        synchronized(tags) { tags[nodeId] = LinkedHashSet(values) }
    }

    /** Prebere značke podanih vozlišč s strežnika; vozlišča brez značk dobijo prazen nabor. */
    @JvmStatic
    fun cacheObjects(nodeIds: List<Int>) {
        if (nodeIds.isEmpty()) return
        // The request runs outside the lock, so getTags and putTags are not blocked while it
        // waits.
        val fetched = FortApi.instance.fetchTags(nodeIds)
        synchronized(tags) {
            for (id in nodeIds) {
                // An id missing from the reply, or given a value that is not a Set, is reset to an
                // empty set rather than left as before.
                @Suppress("UNCHECKED_CAST")
                val values = fetched[id] as? Set<String>
                tags[id] = values ?: emptySet()
            }
        }
    }

    /** Naloži oznake prednikov za fortifikacijo, če še niso naložene. */
    @JvmStatic
    fun loadFort(fort: String) {
        // Reloads when the fort changed or cache was cleared to null.
        if (fort == currentFort && cache != null) return
        cache = FortApi.instance.fetchNodeLabels(fort)
        // cache is written before currentFort, so a reader that sees the new fort name also sees
        // its labels.
        currentFort = fort
    }
}
