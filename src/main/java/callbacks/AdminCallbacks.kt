package callbacks

import org.json.JSONObject
import si.pelravia.mejniki.ui.AdminActivity

/**
 * Result of loading one post in the admin panel: opens it in the post editor.
 * [kind] is the id the decompiled callers give this lambda (3 = open the fetched post).
 */
class AdminCallbacks(
    private val activity: AdminActivity,
    private val id: Int?,
    @JvmField val kind: Int
) : (JSONObject) -> Unit {

    override fun invoke(post: JSONObject) {
        activity.showPostEditor(id, post)
    }
}
