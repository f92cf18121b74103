package app.tasks

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.fort.DownloadJob
import app.fort.MilestoneStatus
import app.fort.QuietDeleteCallback
import app.fort.Track
import app.fort.api.Device
import app.support.ResultCallback
import app.util.Strings
import kotlinx.coroutines.launch
import org.maplibre.android.offline.OfflineRegion
import si.pelravia.mejniki.ui.MainActivity
import si.pelravia.mejniki.ui.ProfilActivity
import si.pelravia.mejniki.ui.SlediActivity
import java.time.LocalDate

@Suppress("UNCHECKED_CAST")
class ClickHandler(
    val owner: Any?,
    val payload: Any?,
    val subject: Any?,
    val kind: Int
) : View.OnClickListener {

    constructor(ref: z2.p_2<Any?>, dialog: g.h, activity: MainActivity) : this(dialog, ref, activity, 2)

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val ref = payload as z2.p_2<Any?>
                val button = subject as Button
                val listener = DateSetListener(ref, button)
                val date = ref.L as LocalDate
                DatePickerDialog(
                    owner as g.j_2, listener,
                    date.year, date.monthValue - 1, date.dayOfMonth
                ).show()
            }
            1 -> {
                val ref = z2.p_2<Any?>(0)
                val registry = (owner as g.j_2).T
                val key = "obisk-foto-" + System.nanoTime()
                val contract = d.b_2(3)
                val photos = payload as ArrayList<*>
                val button = subject as Button
                val launcher = registry.d(key, contract, ResultCallback(photos, button, ref, 7))
                ref.L = launcher
                launcher.b(y.c_2.a())
            }
            2 -> {
                val ref = payload as z2.p_2<Any?>
                val dialog = owner as g.h
                val activity = subject as MainActivity
                val job = ref.L as DownloadJob?
                if (job != null) {
                    job.cancelled = true
                    for (region in job.regions) {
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
                val milestone = subject as Milestone
                val title = Strings.pick(
                    "Mejnik ${milestone.series}/${milestone.number} · naslovna slika",
                    "Marker ${milestone.series}/${milestone.number} · cover image"
                )
                Strings.showImage(owner as MainActivity, payload as String, title)
            }
            4 -> {
                val code = (payload as MilestoneStatus).code
                val milestone = subject as Milestone
                (owner as MainActivity).showFeature(
                    milestone.longitude, milestone.latitude, code, "mejniki", "mejnik"
                )
            }
            5 -> {
                val label = Strings.pick("naslovna slika", "cover image")
                val title = (subject as String) + " · " + label
                Strings.showImage(owner as MainActivity, payload as String, title)
            }
            6 -> {
                Strings.showGallery(
                    owner as MainActivity,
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
                val position = (subject as SelectionViewHolder).b()
                adapter.a.d(position)
            }
            8 -> {
                val activity = owner as ProfilActivity
                val scope = activity.lifecycleScope
                val ref = payload as z2.p_2<Any?>
                val device = subject as Device
                scope.launch { DeviceActionCoroutine(ref, activity, device) }
            }
            else -> {
                val activity = owner as SlediActivity
                if (activity.selectionMode) {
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
                    builder.setTitle(track.name)
                        .setItems(items, ActionDialogClick(track, activity, 11))
                        .show()
                }
            }
        }
    }
}
