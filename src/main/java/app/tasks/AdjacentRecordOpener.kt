/*
 * Looks up the neighbouring record on the IO dispatcher and, if there is one, replaces the current
 * edit screen with a new edit screen for it. The new screen keeps fort, kruh and sektorId from the
 * current intent. If there is no neighbour, a short toast is shown and the screen stays as it is.
 */
package app.tasks

import android.content.Intent
import android.widget.Toast
import app.fort.api.Node
import app.util.Strings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.ui.EditActivity

/** Poišče prejšnji/naslednji zapis in ga odpre namesto trenutne aktivnosti. */
suspend fun openAdjacentRecord(activity: EditActivity, fort: String, forward: Boolean) {
    val next = withContext(Dispatchers.IO) {
        runJob<Node?>(ItemLoader2(activity, fort, forward, null))
    } ?: run {
        Toast.makeText(activity, Strings.pick("Ni sosednjega zapisa.", "No adjacent record."), Toast.LENGTH_SHORT).show()
        // Because run is inline, this return exits openAdjacentRecord itself, so no activity is
        // started.
        return
    }
    activity.startActivity(Intent(activity, EditActivity::class.java)
        .putExtra("id", next.id).putExtra("naziv", next.naziv).putExtra("tip", next.tip)
        .putExtra("fort", fort).putExtra("kruh", activity.intent.getStringExtra("kruh") ?: "")
        .putExtra("sektorId", activity.intent.getIntExtra("sektorId", -1)))
    // The call is made both before and after finish, so neither the opening nor the closing
    // animation plays.
    activity.overridePendingTransition(0, 0)
    activity.finish()
    activity.overridePendingTransition(0, 0)
}
