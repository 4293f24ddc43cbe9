/*
 * Saves the browser selection as new standalone activities on the view's selected day for a
 * one-element target list, then reports the count. Unlike the plan-instance variant, it asks
 * nothing about future plan days.
 */
package velrato.android.virtuagym.presentation.screen.diary.detail.presenter

import velrato.android.ui.activity.presentation.screen.activity.browser.view.ActivityBrowserResult
import kotlinx.coroutines.CoroutineScope

// Saves the selected activity definitions as single activities on the selected day.
internal class TrainingDetailsPresenterAddActivitiesToSingleActivitiesClosure(
    private val presenter: TrainingDetailsPresenter,
    private val selection: ActivityBrowserResult.Selection
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(presenter) {
            val targetUsers = listOf(userDetails.userWeight)
            val activitiesAdded = multipleSaveInteractor.saveAsNewActivitiesOnDayForUsers(
                targetUsers,
                selection.activityDefinitionRemoteIds,
                view.getSelectedDay(),
                trainingSessionId
            )
            // The count is the size of the returned list, not of the selection.
            onActivitiesAdded(activitiesAdded.size)
        }
    }
}
