/*
 * Saves each activity definition id from the browser selection as a new activity in the plan
 * instance the view shows. It uses the view's plan instance ids, plan id and selected day, plus
 * the presenter's session id.
 */
package velrato.android.virtuagym.presentation.screen.diary.detail.presenter

import velrato.android.ui.activity.presentation.screen.activity.browser.view.ActivityBrowserResult
import kotlinx.coroutines.CoroutineScope

// Saves the selected activity definitions into the current plan instance.
internal class TrainingDetailsPresenterAddActivitiesToPlanInstanceClosure(
    private val presenter: TrainingDetailsPresenter,
    private val selection: ActivityBrowserResult.Selection
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(presenter) {
            val activitiesToAddToPlanInstance = multipleSaveInteractor
                .saveAsNewActivitiesForPlanInstance(
                    selection.activityDefinitionRemoteIds,
                    view.getPlanInstanceIds(),
                    view.getPlanId(),
                    view.getSelectedDay(),
                    trainingSessionId
                )
            onActivitiesAdded(activitiesToAddToPlanInstance.size)
            // Runs after the count is reported. It receives the interactor's returned list rather
            // than the selection ids.
            askToAddActivitiesToFuturePlanDays(activitiesToAddToPlanInstance)
        }
    }
}
