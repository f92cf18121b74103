/*
 * Saves the three checkboxes' state through ContactPrivacySaver on the IO dispatcher, ignoring any
 * failure and any result.
 */
package app.tasks

import android.widget.CheckBox
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object CheckBoxSyncTask {

    suspend fun syncCheckBoxes(firstCheckBox: CheckBox, secondCheckBox: CheckBox, thirdCheckBox: CheckBox) {
        runCatching { withContext(Dispatchers.IO) { runJob<Unit>(ContactPrivacySaver(firstCheckBox, secondCheckBox, thirdCheckBox, null)) } }
    }
}
