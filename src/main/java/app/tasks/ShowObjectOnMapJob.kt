package app.tasks

import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.ui.MainActivity
import app.util.Strings

/**
 * Poišče lokacijo objekta in ga prikaže na karti; če karta še ni pripravljena,
 * prikaz odloži, dokler se ne naloži.
 */
class ShowObjectOnMapJob(private val activity: MainActivity, private val source: TableRow) {
    /**
     * The map lookup runs on IO. A null result means the object has no map location, so only a
     * toast is shown.
     */
    suspend fun run() {
        val fort: app.fort.FortObject? = withContext(Dispatchers.IO) {
            runJob<app.fort.FortObject?>(MapLoadJob(null, source, activity))
        }
        if (fort == null) {
            Toast.makeText(activity,
                Strings.pick("Objekt nima lokacije na karti.", "This object has no location on the map."),
                Toast.LENGTH_SHORT).show()
            return
        }
        val show = ActionRunner(activity, fort, 7)
        // If the map style is not loaded yet, the show action is wrapped and handed to
        // onStyleLoaded, so it runs once the style is ready.
        if (activity.karta.isStyleLoaded) { show.invoke() }
        else activity.karta.onStyleLoaded = ActionRunner(activity, show, 8)
    }
}
