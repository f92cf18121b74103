/*
 * Queries pending edits for the edited node on the IO dispatcher. The banner is shown only when
 * the result is not empty.
 */
package app.tasks

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.data.db.AppDatabase
import si.pelravia.mejniki.ui.EditActivity

/** Pokaže oznako, če za vozlišče čakajo neposlani popravki. */
suspend fun updateVisibilityTask(activity: EditActivity) {
    val yes = withContext(Dispatchers.IO) {
        !AppDatabase.get(activity).pendingEditDao().zaVozlisce(activity.editId).isEmpty()
    }
    activity.b.pendingEditsBanner.visibility = if (yes) View.VISIBLE else View.GONE
}
