package admin

import android.graphics.Typeface

/** Typefaces of the admin panel. */
object Fonts {
    /** Narrow face for tabs, badges, chips and section labels. */
    @JvmField
    val label: Typeface = Typeface.create("sans-serif-condensed", Typeface.NORMAL)
}
