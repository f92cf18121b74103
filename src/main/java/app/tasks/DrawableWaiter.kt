/*
 * Polls the image until it holds a drawable, then hides the progress bar; if none appears, it
 * returns with the bar still shown.
 */
package app.tasks

import android.view.View
import android.widget.ProgressBar
import app.binding.DnevnikBinding
import kotlinx.coroutines.delay
import si.pelravia.mejniki.ui.ZoomSlika

internal class DrawableWaiter(private val holder: DnevnikBinding) {
    suspend fun await() {
        // 75 tries with 200 ms waits gives up after about 15 seconds.
        repeat(75) {
            if ((holder.image as ZoomSlika).drawable != null) {
                (holder.progress as ProgressBar).visibility = View.GONE
                return
            }
            delay(200)
        }
    }
}
