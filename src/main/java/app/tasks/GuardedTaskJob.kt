package app.tasks

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs the task on the I/O dispatcher; any failure is ignored. */
internal suspend fun guardedTaskJob(host: ProfileScreen) {
    // Every failure of the toggle job is swallowed, so the caller gets neither result nor error.
    runCatching {
        withContext(Dispatchers.IO) { subscriptionToggleJob(host) }
    }
}

/** Izvede dekompilirano opravilo SubscriptionToggleJob za profil. */
private suspend fun subscriptionToggleJob(host: ProfileScreen) {
    runJob<Any?>(SubscriptionToggleJob(host, null))
}
