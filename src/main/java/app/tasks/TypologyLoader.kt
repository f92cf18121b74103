/*
 * Loads the node types and hierarchy nodes off the main thread through runJob. On failure, it
 * disables the typology fields and shows the names saved in the JSON. On success, it rebuilds the
 * id lookup maps, restores the selected levels from the saved id, and refreshes the views.
 */
package app.tasks

import app.fort.api.HierarchyNode
import app.fort.api.NodeType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class TypologyLoader(
    private val owner: HierarchyBlock,
    private val json: JSONObject,
) {
    suspend fun load() {
        val data = runCatching {
            withContext(Dispatchers.IO) { runJob<Pair<List<NodeType>, List<HierarchyNode>>>(FortTypesLoader(owner, null)) }
        }.getOrNull()

        // An exception caught by runCatching or a null result ends up here, and every field is
        // disabled.
        if (data == null) {
            owner.typologyEnabled = false
            owner.levels.forEach { (key, _) ->
                owner.levelViewsByKey.getValue(key).apply {
                    isEnabled = false
                    setText(owner.optTrimmed(json, "${key}_naziv"), false)
                }
            }
            owner.levelViews.forEach { it.isEnabled = false }
            // A literal "null" string from optString is shown as empty text.
            owner.levelViews[0].setText(
                json.optString("tipologija_naziv").takeUnless { it == "null" }.orEmpty(), false
            )
            return
        }

        owner.options = data.first
        owner.optionsById.clear()
        owner.options.forEach { owner.optionsById[it.id] = it }
        owner.nodes = data.second
        owner.nodesById.clear()
        owner.nodes.forEach { owner.nodesById[it.id] = it }
        owner.typologyEnabled = true

        // Clears all four slots so picks from an earlier load don't survive.
        repeat(4) { owner.selectedLevels[it] = null }
        var node = owner.optNonZeroInt(json, "tipologija_id")
            ?.let { owner.optionsById[it] }
        // Walk up the parent chain, at most 6 steps.
        var guard = 0
        while (node != null && guard < 6) {
            // nivo is 1-based, so a node with nivo 2 fills slot 1, and each parent reached through
            // starsId fills its own slot.
            owner.selectedLevels[node.nivo - 1] = node.id
            node = node.starsId?.let { owner.optionsById[it] }
            guard++
        }
        owner.refreshLevelViews()
        owner.refreshLevels()
    }
}
