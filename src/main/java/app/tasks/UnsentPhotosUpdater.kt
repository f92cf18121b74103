/*
 * Scans the phone on the IO dispatcher for photos of the marker being edited, leaves out those
 * already in the activity's newFiles, and updates the edit screen. The view changes after the scan
 * run back on the caller's dispatcher. With no remaining photos, the info text and both buttons
 * are hidden; otherwise all three show the count, and the two buttons get listeners that share the
 * remaining list.
 */
package app.tasks

import androidx.core.view.isVisible
import app.util.Strings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.ui.EditActivity
import java.io.File

class UnsentPhotosUpdater(val activity: EditActivity) {

    suspend fun update() {
        // Skeniraj telefon na background threadu
        val files = withContext(Dispatchers.IO) { LoadUnsentPhotosCoroutine(activity) }

        // Filtriraj že dodane datoteke
        val notAdded = ArrayList<File>().apply {
            // Membership in newFiles compares File objects, which File.equals does by path.
            for (f in files) if (f !in activity.newFiles) add(f)
        }

        val b = activity.viewBinding

        // Visibility is set in both directions, so a later call after all photos are added hides
        // controls that an earlier call showed.
        if (notAdded.isEmpty()) {
            b.photoInfo.isVisible = false
            b.addButton.isVisible = false
            b.discardButton.isVisible = false
        } else {
            b.photoInfo.isVisible = true
            b.addButton.isVisible = true
            // For example, with 4 remaining photos the text and both buttons all say 4.
            b.photoInfo.text = Strings.pick(
                "Na telefonu je ${notAdded.size} fotografij tega mejnika, ki niso bile poslane " +
                        "ali pa niso v vrsti. Preden jih dodaš, primerjaj z galerijo zgoraj, da ne podvojiš slik.",
                "There are ${notAdded.size} photos of this marker on the phone that were not sent " +
                        "or are not in the queue. Before adding them, compare with the gallery above so you do not duplicate images."
            )
            b.addButton.text = Strings.pick(
                "Dodaj ${notAdded.size} s telefona",
                "Add ${notAdded.size} from the phone"
            )
            b.discardButton.isVisible = true
            b.discardButton.text = Strings.pick(
                "Zavrži ${notAdded.size} s telefona",
                "Discard ${notAdded.size} from the phone"
            )
            // Both listeners get the same list, with code 0 for discard and 1 for add. The list is
            // built at this call, so newly found files appear only after another update.
            b.discardButton.setOnClickListener(
                PhotoActionListener(
                    activity, notAdded,
                    0
                )
            )
            b.addButton.setOnClickListener(
                PhotoActionListener(
                    activity, notAdded,
                    1
                )
            )
        }
    }
}
