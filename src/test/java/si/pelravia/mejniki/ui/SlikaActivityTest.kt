package si.pelravia.mejniki.ui

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The photo viewer, as the edit screen and the map's sheets open it. */
@RunWith(RobolectricTestRunner::class)
class SlikaActivityTest {
    @Test
    fun thePhotosArePagedWithTheirCaptionsAndAPinchZooms() {
        val app = RuntimeEnvironment.getApplication()
        val urls = (1..2).map { n ->
            File(app.filesDir, "$n.jpg").also { f -> f.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) } }
                .let { Uri.fromFile(it).toString() }
        }
        // Captions pair with urls by position, and zacetni 1 opens on the second photo.
        val intent = Intent(app, SlikaActivity::class.java).putStringArrayListExtra("urls", ArrayList(urls))
            .putStringArrayListExtra("naslovi", arrayListOf("Prva", "Druga")).putExtra("zacetni", 1)
        val viewer = Robolectric.buildActivity(SlikaActivity::class.java, intent).setup().visible().get()
        assertEquals(1, viewer.b.pager.currentItem)
        assertEquals("Druga", viewer.b.caption.text.toString())
        viewer.b.pager.currentItem = 0
        assertEquals("Prva", viewer.b.caption.text.toString())

        // The pager's first child is the RecyclerView that holds its pages.
        val pages = viewer.b.pager.getChildAt(0) as RecyclerView
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)) // the frame that lays the page out
        until { pages.findViewHolderForAdapterPosition(0) != null }
        val page = pages.findViewHolderForAdapterPosition(0)!!.itemView
        val photo = views(page).filterIsInstance<ZoomSlika>().single()
        until { photo.drawable != null && views(page).filterIsInstance<ProgressBar>().single().visibility == View.GONE }
        val t = SystemClock.uptimeMillis()
        // Two fingers at y 200 and at x 300 ∓ spread: a spread of 100 puts them at 200 and 400.
        fun touch(action: Int, spread: Float) = MotionEvent.obtain(t, t, action, 2,
            arrayOf(MotionEvent.PointerProperties().apply { id = 0 }, MotionEvent.PointerProperties().apply { id = 1 }),
            arrayOf(MotionEvent.PointerCoords().apply { x = 300f - spread; y = 200f }, MotionEvent.PointerCoords().apply { x = 300f + spread; y = 200f }),
            0, 0, 1f, 1f, 0, 0, 0, 0)
        // The first finger goes down where pointer 0 starts, 300 - 100 = 200.
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200f, 200f, 0))
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100f))
        // Spreads of 150 to 300 move the fingers from 200 to 600 px apart, a threefold pinch.
        for (spread in 150..300 step 50) photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, spread.toFloat()))
        assertTrue(photo.currentScale > 1.5f)
    }
}
