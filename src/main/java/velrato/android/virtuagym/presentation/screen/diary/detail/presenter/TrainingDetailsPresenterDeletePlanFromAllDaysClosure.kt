/*
 * Deletes the plan instance of the view's workout item together with its activities, by local and
 * remote id, then finishes the screen once the suspend delete returns.
 */
package velrato.android.virtuagym.presentation.screen.diary.detail.presenter

import kotlinx.coroutines.CoroutineScope

// Deletes the plan instance of the shown workout and closes the screen.
internal class TrainingDetailsPresenterDeletePlanFromAllDaysClosure(
    private val presenter: TrainingDetailsPresenter
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(presenter) {
            // The workout item must be non-null here. Otherwise the !! calls throw and the screen
            // is not finished.
            deletePlanInstanceInteractor.deletePlanInstanceWithActivities(
                view.getWorkoutItem()!!.planInstanceLocalId,
                view.getWorkoutItem()!!.planInstanceRemoteId
            )
            view.finishScreen()
        }
    }
}
