/*
 * Suspends on the edit activity's awaitCurrentLocation and returns its result.
 */
package app.tasks

import si.pelravia.mejniki.ui.EditActivity

internal suspend fun editActivityLoader(activity: EditActivity) = activity.awaitCurrentLocation()
