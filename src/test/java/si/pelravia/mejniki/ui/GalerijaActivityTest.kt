package si.pelravia.mejniki.ui

import android.graphics.drawable.ColorDrawable
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The gallery of a fortification, opened from the map screen, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class GalerijaActivityTest : WithPortal() {
    @Test
    fun theNextPageLoadsOnScrollAFolderReloadsWithItsOwnColoursAndATapOpensTheViewer() {
        // 70 items. The first 67 are in folder "Mejniki", the last 3 in "Strelski jarki". Two
        // items share each node (it / 2), so items 67, 68 and 69 map to nodes 33, 34 and 34.
        repeat(70) {
            server.add("galerija", JSONObject().put("fortifikacija", "mejniki").put("url", "/slike/$it.jpg").put("naslov", "Slika $it")
                .put("vozlisce_id", it / 2).put("mapa", if (it < 67) "Mejniki" else "Strelski jarki"))
        }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.binding.galleryButton.performClick()
        val gallery = Robolectric.buildActivity(GalerijaActivity::class.java, shadowOf(main).nextStartedActivity).setup().visible().get()
        // The first page holds 60; scrolling to its last item loads the other 10.
        until { gallery.items.size == 60 }
        gallery.b.grid.scrollToPosition(59)
        until { gallery.items.size == 70 }

        until { gallery.b.folderBar.childCount == 3 }
        // The third chip is the folder with the 3 items 67–69.
        gallery.b.folderBar.getChildAt(2).performClick()
        until { gallery.items.size == 3 }
        until { // the grid laid out again, as the next frame would
            gallery.b.grid.run { measure(exactly(1080), exactly(1920)); layout(0, 0, 1080, 1920) }
            gallery.b.grid.findViewHolderForAdapterPosition(2) != null
        }
        fun colour(position: Int) = (gallery.b.grid.findViewHolderForAdapterPosition(position)!!.itemView.background as ColorDrawable).color
        // Colour follows the node: node 33 takes palette[0] and the two items of node 34 both take
        // palette[1].
        assertEquals(listOf(gallery.palette[0], gallery.palette[1], gallery.palette[1]), (0..2).map(::colour))

        gallery.b.grid.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val viewer = shadowOf(gallery).nextStartedActivity
        // The viewer must start at the tapped item, the third in the folder.
        assertEquals("Slika 69", viewer.getStringArrayListExtra("naslovi")!![viewer.getIntExtra("zacetni", -1)])
    }

    private fun exactly(size: Int) = android.view.View.MeasureSpec.makeMeasureSpec(size, android.view.View.MeasureSpec.EXACTLY)
}
