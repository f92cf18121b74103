package app.tasks

import android.view.View
import android.widget.ProgressBar
import app.binding.DnevnikBinding
import kotlinx.coroutines.delay
import si.pelravia.mejniki.ui.ZoomSlika

internal class DrawableWaiter(private val holder: DnevnikBinding) {
    suspend fun await() {
        repeat(75) {
            if ((holder.zoomSlika as ZoomSlika).drawable != null) {
                (holder.progressBar as ProgressBar).visibility = View.GONE
                return
            }
            delay(200)
        }
    }
}
