package app.tasks

import android.widget.Toast
import app.fort.api.Node
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.ui.MainActivity
import app.util.Strings

suspend fun addMarkerCoroutine(
    activity: MainActivity,
    markerName: String,
    dataSource: Node,
    sectorName: String
) {
    try {
        withContext(Dispatchers.IO) { runJob<Int>(AddMarkerJob(dataSource, markerName, sectorName, null)) }
        Toast.makeText(activity, Strings.pick("✓ Mejnik $markerName dodan", "✓ Marker $markerName added"), Toast.LENGTH_LONG).show()
        activity.refresh(true)
    } catch (e: Exception) {
        Toast.makeText(activity, e.message ?: Strings.pick("Napaka pri dodajanju", "Error while adding"), Toast.LENGTH_LONG).show()
    }
}
