package app.tasks

import si.pelravia.mejniki.ui.EditActivity

// --- Background task objects ---

/**
 * Awaits the activity's current location and returns it.
 */
class EditLoader(private val activity: EditActivity) {
    /**
     * Suspends until the activity supplies a location and returns it unchanged.
     */
    suspend operator fun invoke() = activity.awaitCurrentLocation()
}
