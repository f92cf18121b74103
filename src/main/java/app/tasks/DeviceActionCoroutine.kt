package app.tasks

import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.fort.api.Device
import app.util.Strings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import si.pelravia.mejniki.ui.ProfilActivity
import kotlin.jvm.internal.Ref

/**
 * Odjavi napravo [device] z računa (DELETE `/api/users/naprave/{id}`), zapre dialog s seznamom naprav
 * iz [dialog] in sporoči izid.
 */
suspend fun deviceActionCoroutine(dialog: Ref.ObjectRef<Any?>, activity: ProfilActivity, device: Device) {
    // runCatching keeps a failure from escaping, so the dialog closes and a message is shown
    // either way.
    val result = runCatching { withContext(Dispatchers.IO) { runJob<Unit>(DeleteDevice(device, null)) } }
    (dialog.element as? AlertDialog)?.dismiss()
    val text = if (result.isSuccess) Strings.pick("Naprava odstranjena.", "Device removed.")
    else Strings.pick("Naprave ni bilo mogoče odstraniti: ${result.exceptionOrNull()?.message}",
        "The device could not be removed: ${result.exceptionOrNull()?.message}")
    Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
}
