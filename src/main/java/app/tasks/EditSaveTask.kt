package app.tasks

import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util.Strings
import si.pelravia.mejniki.ui.EditActivity

/**
 * Reloads with reset only after doSave succeeds; any failure, even one with no message, shows a
 * short toast.
 */
internal suspend fun EditActivity.editSaveTask(idVal: Int) {
        runCatching {
            withContext(Dispatchers.IO) { doSave(idVal) }
        }.onSuccess {
            loadEditData(reset = true)
        }.onFailure { e ->
            Toast.makeText(
                this,
                e.message ?: Strings.pick("Napaka", "Error"),
                Toast.LENGTH_SHORT,
            ).show()
        }
    }
