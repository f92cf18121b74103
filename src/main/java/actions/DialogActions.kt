package actions

/**
 * The Cancel / Close button of an admin dialog: does nothing and lets the dialog close.
 * [kind] is the id the decompiled callers give this lambda (6).
 */
class DialogActions(@JvmField val kind: Int) : () -> Boolean {

    /**
     * Nothing else runs, so cancelling leaves the data as it was.
     */
    override fun invoke(): Boolean = true
}
