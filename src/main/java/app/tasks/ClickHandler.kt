/*
 * Handles clicks for many different views with one View.OnClickListener, choosing a behaviour from
 * the integer kind and casting owner, payload and subject to the types that behaviour expects.
 * Depending on kind, it opens a date picker, picks up to three photos into a cached list, cancels
 * an offline map download, opens the photo viewer or an object view on MainActivity, toggles a
 * selection in an adapter, starts a device coroutine, or shows a track action menu. The caller
 * must pass values whose runtime types match the kind, or the click throws ClassCastException.
 * Several branches share state with their caller through Ref.ObjectRef holders that are read and
 * written in place.
 */
package app.tasks

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.Toast
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.fort.DownloadJob
import app.fort.MilestoneStatus
import app.fort.QuietDeleteCallback
import app.fort.Track
import app.fort.api.Device
import app.util.Strings
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import java.io.File
import org.maplibre.android.offline.OfflineRegion
import si.pelravia.mejniki.ui.MainActivity
import si.pelravia.mejniki.ui.ProfilActivity
import si.pelravia.mejniki.ui.SlediActivity
import java.time.LocalDate

/**
 * The four fields are untyped slots whose meaning depends on kind. The unchecked casts to generic
 * lists and Ref holders are why the warning is suppressed.
 */
@Suppress("UNCHECKED_CAST")
class ClickHandler(
    val owner: Any?,
    val payload: Any?,
    val subject: Any?,
    val kind: Int
) : View.OnClickListener {

    /**
     * Reorders its arguments so that the dialog becomes owner, the ref becomes payload and the
     * activity becomes subject, with kind fixed at 2, the download-cancel branch.
     */
    constructor(ref: Ref.ObjectRef<Any?>, dialog: androidx.appcompat.app.AlertDialog, activity: MainActivity) : this(dialog, ref, activity, 2)

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // The ref holds the currently chosen LocalDate, and DatePickListener is given the
                // same ref and button.
                val ref = payload as Ref.ObjectRef<Any?>
                val button = subject as Button
                val listener = DatePickListener(ref, button)
                val date = ref.element as LocalDate
                // DatePickerDialog uses zero-based months while LocalDate.monthValue runs 1 to 12,
                // so 2024-03-15 opens with month index 2.
                DatePickerDialog(
                    owner as AppCompatActivity, listener,
                    date.year, date.monthValue - 1, date.dayOfMonth
                ).show()
            }
            1 -> {
                // This holder lets the result callback, which is created before the launcher
                // exists, reach the launcher and unregister it.
                val ref = Ref.ObjectRef<Any?>()
                val activity = owner as AppCompatActivity
                val registry = activity.activityResultRegistry
                // A nanoTime suffix gives each click its own registry key, so repeated clicks
                // never reuse an earlier registration.
                val key = "obisk-foto-" + System.nanoTime()
                val contract = ActivityResultContracts.GetMultipleContents()
                val photos = payload as ArrayList<File>
                val button = subject as Button
                val launcher = registry.register(key, contract) { uris: List<Uri> ->
                    // Izbrane slike kopiramo v predpomnilnik, največ 3 skupaj.
                    for (uri in uris.take(3 - photos.size)) {
                        val file = File(activity.cacheDir, "obisk_" + System.nanoTime() + ".jpg")
                        // A copy that throws or returns false is treated as failed: its file is
                        // deleted and not counted.
                        if (runCatching { ImageRescaler.copyUriToFile(activity, uri, file) }.getOrDefault(false)) photos.add(file)
                        else file.delete()
                    }
                    // The label shows the new total, for example "(2/3)" after one photo is added
                    // to one.
                    button.text = Strings.pick("+ Fotografije (${photos.size}/3)", "+ Photos (${photos.size}/3)")
                    (ref.element as ActivityResultLauncher<*>).unregister()
                }
                // The launcher must be stored before launch so that the callback's unregister
                // finds it.
                ref.element = launcher
                launcher.launch("image/*")
            }
            2 -> {
                val ref = payload as Ref.ObjectRef<Any?>
                val dialog = owner as androidx.appcompat.app.AlertDialog
                val activity = subject as MainActivity
                // A null job means there is nothing to cancel, so the click does nothing and the
                // dialog stays open.
                val job = ref.element as DownloadJob?
                if (job != null) {
                    job.preklicano = true
                    for (region in job.regije as ArrayList<OfflineRegion>) {
                        // A failure while setting the state is swallowed, so that region is still
                        // deleted and the loop goes on to the rest.
                        runCatching {
                            region.setDownloadState(OfflineRegion.STATE_INACTIVE)
                        }
                        region.delete(QuietDeleteCallback())
                    }
                    dialog.dismiss()
                    Toast.makeText(
                        activity,
                        Strings.pick("Prenos preklican.", "Download cancelled."),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            3 -> {
                // The title combines sector and milestone, for example "Marker 12/4 · cover
                // image". The viewer gets one-element lists and starts at index 0.
                val milestone = subject as Milestone
                val title = Strings.pick(
                    "Mejnik ${milestone.sector}/${milestone.milestone} · naslovna slika",
                    "Marker ${milestone.sector}/${milestone.milestone} · cover image"
                )
                (owner as MainActivity).showPhotoViewer(arrayListOf(payload as String), arrayListOf(title), 0)
            }
            4 -> {
                // The status id is passed as the object code, together with the milestone's name,
                // number and coordinates, under "mejniki".
                val code = (payload as MilestoneStatus).id
                val milestone = subject as Milestone
                (owner as MainActivity).showObject(
                    code, milestone.name, milestone.milestone, milestone.lon, milestone.lat, "mejniki"
                )
            }
            5 -> {
                val label = Strings.pick("naslovna slika", "cover image")
                val title = (subject as String) + " · " + label
                (owner as MainActivity).showPhotoViewer(arrayListOf(payload as String), arrayListOf(title), 0)
            }
            // The payload and subject lists are handed over as they are, as the viewer's parallel
            // image and title lists, opening at the first entry.
            6 -> {
                (owner as MainActivity).showPhotoViewer(
                    payload as ArrayList<String>,
                    subject as ArrayList<String>,
                    0
                )
            }
            7 -> {
                val adapter = owner as SelectionAdapter
                val selected = adapter.selected
                val id = (payload as SelectableItem).id
                // Preklopi izbiro elementa
                if (!selected.add(id)) {
                    adapter.selected.remove(id)
                }
                val position = (subject as RecyclerView.ViewHolder).bindingAdapterPosition
                adapter.notifyItemChanged(position)
            }
            8 -> {
                val activity = owner as ProfilActivity
                val scope = activity.lifecycleScope
                val ref = payload as Ref.ObjectRef<Any?>
                val device = subject as Device
                // The coroutine runs in the activity's lifecycleScope, so it is cancelled when the
                // activity is destroyed.
                scope.launch { deviceActionCoroutine(ref, activity, device) }
            }
            else -> {
                // Any kind other than 0 to 8 ends up here.
                val activity = owner as SlediActivity
                if (activity.selectionMode) {
                    // The payload row's first child must be the CheckBox.
                    val checkBox = (payload as LinearLayout).getChildAt(0) as CheckBox
                    checkBox.isChecked = !checkBox.isChecked
                } else {
                    val items = arrayOf<CharSequence>(
                        Strings.pick("Prikaži na karti", "Show on map"),
                        Strings.pick("Preimenuj", "Rename"),
                        Strings.pick("Izvozi / deli (GPX)", "Export / share (GPX)"),
                        Strings.pick("Izbriši", "Delete")
                    )
                    val builder = AlertDialog.Builder(activity)
                    val track = subject as Track
                    // The dialog reports the tapped item by index to ActionDialogClick, so the
                    // order of items above decides which action is chosen.
                    builder.setTitle(track.name)
                        .setItems(items, ActionDialogClick(track, activity, 11))
                        .show()
                }
            }
        }
    }
}
