package app.tasks

import android.widget.Toast
import app.fort.api.Node
import app.util.Strings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.ui.MainActivity

/** Persists the new vertex order and reports when it could not be saved. */
internal suspend fun orderSaveJob(activity: MainActivity, orders: ArrayList<Node>) {
    val saved = withContext(Dispatchers.IO) { reorderVerticesJob(orders) }
    if (!saved) {
        Toast.makeText(
            activity,
            Strings.pick("Vrstnega reda ni bilo mogoče shraniti.", "The order could not be saved."),
            Toast.LENGTH_LONG
        ).show()
        activity.setLoading(true)
    }
}
