/*
 * Loads the node list for a key on the IO dispatcher and keeps opening levels while a fresh load
 * returns exactly one node that is not a milestone or object. Only when the key equals fortCode
 * does it add pending markers and star counts, merge the filtered lists and redraw. On any
 * exception it falls back to stored markers for category keys, otherwise it toasts the error.
 */
package app.tasks

import android.view.View
import android.widget.Toast
import app.fort.AreaRepository as FortCache
import app.fort.api.Node
import app.sync.PendingEditLoader
import kotlin.jvm.internal.Ref
import app.util.Strings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.ui.MainActivity

internal suspend fun mainLoadTask(key: String, activity: MainActivity, fromCache: Boolean) {
    try {
        // An empty itemCache marks a fresh navigation, and only then are single-node levels
        // skipped and counted.
        var skipped = activity.itemCache.isEmpty()
        // The ravno filter forces a requery and turns off the single-node descent.
        val forceRequery = activity.filter == "ravno"
        var nodes = withContext(Dispatchers.IO) { runJob<List<Node>>(FetchListTask(key, null, activity, forceRequery)) }
        // Edini element seznama odpremo samodejno in nalozimo njegovo vsebino.
        while (!forceRequery && skipped && nodes.size == 1 && nodes[0].isNotMilestoneOrObject()) {
            val single = nodes[0]
            activity.itemCache.addLast(single)
            nodes = withContext(Dispatchers.IO) { runJob<List<Node>>(MilestoneSyncTask(key, single, null)) }
        }
        if (key == activity.fortCode) {
            if (skipped) {
                // Each descent added one node to a cache that started empty, so two descents leave
                // skippedCount at 2.
                activity.skippedCount = activity.itemCache.size
            }
            activity.markers = withContext(Dispatchers.IO) { PendingEditLoader(activity).load() }
            withContext(Dispatchers.IO) { runJob<Unit>(StarCountCoroutine(activity, Ref.ObjectRef<Any>().also { it.element = nodes }, null)) }
            nodes = activity.mergeFilteredLists(nodes)
            activity.currentList = nodes
            activity.refreshList(nodes, fromCache)
        }
    } catch (e: Exception) {
        // Ob napaki prikazemo shranjene podatke, ce za ta kljuc obstajajo.
        val offline = if (key in FortCache.categoryKeys)
            withContext(Dispatchers.IO) { runJob<List<Node>?>(LoadMarkersTask(key, null, activity)) }
        else
            null
        if (offline != null) {
            activity.currentList = offline
            activity.refreshList(offline, fromCache)
            Toast.makeText(
                activity,
                Strings.pick("Brez povezave - prikazani offline podatki", "No connection - showing offline data"),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            Toast.makeText(
                activity,
                e.message ?: Strings.pick("Napaka pri nalaganju", "Error while loading"),
                Toast.LENGTH_LONG
            ).show()
        }
    } finally {
        // Runs on success and failure alike, so the loading indicators are cleared either way.
        activity.binding.progress.visibility = View.GONE
        activity.binding.swipeRefresh.isRefreshing = false
    }
}
