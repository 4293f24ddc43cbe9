/*
 * Stores one edited activity as a new entry in the view's plan instance for the selected day,
 * passing the user weight and session id. It then reports one addition and offers to add it to
 * future plan days.
 */
package velrato.android.virtuagym.presentation.screen.diary.detail.presenter

import velrato.android.activity_core.domain.model.activityeditabledata.ActivityEditableData
import kotlinx.coroutines.CoroutineScope

// Saves one edited activity into the current plan instance.
internal class TrainingDetailsPresenterAddActivityToPlanInstanceClosure(
    private val presenter: TrainingDetailsPresenter,
    private val data: ActivityEditableData
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(presenter) {
            val saved = editableDataSaveInteractor.saveAsNewActivityForPlanInstance(
                view.getPlanInstanceIds(),
                view.getPlanId(),
                data,
                view.getSelectedDay(),
                userDetails.userWeight,
                trainingSessionId
            )
            // The count is fixed at one because exactly one activity was saved.
            onActivitiesAdded(1)
            askToAddActivitiesToFuturePlanDays(listOf(saved))
        }
    }
}
