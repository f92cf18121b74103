/*
 * Runs the photo submission on the IO dispatcher and then, back on the calling dispatcher, either
 * resets the form or shows a short toast asking for a connection. SubmitPhotosTask receives the
 * constructor values, and its Boolean result alone picks which branch runs.
 */
package app.tasks

import app.util.Strings
import app.util.refreshTiles
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity as j_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref.ObjectRef as p_2
import java.io.File

/**
 * Sends the form in the background and clears it when sending succeeded.
 **/
class ClearFormTask(
    private val nameField: EditText,
    private val photos: ArrayList<File>,
    private val checkBox: CheckBox,
    private val submitButton: Button,
    private val context: j_2,
    private val includePhotos: Boolean,
    private val photoLimit: Int,
    private val listener: p_2<*>,
    private val text: String,
    private val container: LinearLayout
) {
    suspend fun run() {
        val poslano = withContext(Dispatchers.IO) {
            SubmitPhotosTask(includePhotos, photos, photoLimit, listener, text, context).run()
        }
        if (poslano) {
            nameField.setText("")
            // The list is emptied in place, so any other holder of this same ArrayList also sees
            // it empty.
            photos.clear()
            checkBox.isChecked = false
            submitButton.text = Strings.pick("+ Fotografije (max 3)", "+ Photos (max 3)")
            // The container is retiled with the same photoLimit after the other widgets have been
            // reset.
            refreshTiles(context, container, photoLimit)
        } else {
            Toast.makeText(
                context,
                Strings.pick(
                    "Ni bilo mogoče poslati (potrebna je povezava).",
                    "Could not be sent (connection needed)."
                ),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
