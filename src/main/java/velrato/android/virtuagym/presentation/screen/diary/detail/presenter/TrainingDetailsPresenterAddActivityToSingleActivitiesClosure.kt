/*
 * Stores one edited activity as a standalone activity on the view's selected day, with the user
 * weight and session id, then reports a single addition.
 */
package velrato.android.virtuagym.presentation.screen.diary.detail.presenter

import velrato.android.activity_core.domain.model.activityeditabledata.ActivityEditableData
import kotlinx.coroutines.CoroutineScope

// Saves one edited activity as a single activity on the selected day.
internal class TrainingDetailsPresenterAddActivityToSingleActivitiesClosure(
    private val presenter: TrainingDetailsPresenter,
    private val data: ActivityEditableData
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(presenter) {
            // The return value is ignored, so nothing is passed on to a future plan days prompt.
            editableDataSaveInteractor.saveAsNewActivityOnDay(
                data,
                view.getSelectedDay(),
                userDetails.userWeight,
                trainingSessionId
            )
            onActivitiesAdded(1)
        }
    }
}
