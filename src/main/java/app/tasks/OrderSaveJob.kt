package app.tasks

import android.widget.Toast
import app.util.Strings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.ui.MainActivity
import kotlin.coroutines.Continuation

/** Persists the new vertex order and reports when it could not be saved. */
internal suspend fun orderSaveJob(activity: MainActivity, orders: ArrayList<Int>) {
    val saved = withContext(Dispatchers.IO) { runJob<Boolean>(ReorderVerticesJob(orders, null)) }
    // Loading is cleared here only on a failed save; a successful save leaves it unchanged.
    if (!saved) {
        Toast.makeText(
            activity,
            Strings.pick("Vrstnega reda ni bilo mogoče shraniti.", "The order could not be saved."),
            Toast.LENGTH_LONG
        ).show()
        activity.setLoading(false)
    }
}

/** Shranjevanje vrstnega reda [ids] kot blok `launch` iz Jave (SwipeCallback). */
class OrderSaveJob(
    private val activity: MainActivity,
    private val ids: ArrayList<Int>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : EditScreenJob() {
    /**
     * Delegates to orderSaveJob, so this job behaves the same as the suspend function.
     */
    override suspend fun run() = orderSaveJob(activity, ids)
}
