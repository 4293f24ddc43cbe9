/*
 * Suspend block that removes a plan instance from a given day and later days, then closes the
 * screen; its scope argument goes unused.
 */
package velrato.android.virtuagym.presentation.screen.diary.detail.presenter

import velrato.android.common.data.unit.Timestamp
import kotlinx.coroutines.CoroutineScope

internal class TrainingDetailsPresenterDeletePlanFromDayAndFutureClosure(
    private val presenter: TrainingDetailsPresenter,
    private val timestamp: Timestamp
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Throws before anything is deleted if the view has no workout item, since both ids are
        // read with !!.
        presenter.deletePlanInstanceInteractor.deletePlanInstanceFromDayAndFuture(
            presenter.view.getWorkoutItem()!!.planInstanceLocalId,
            presenter.view.getWorkoutItem()!!.planInstanceRemoteId,
            timestamp
        )
        presenter.view.finishScreen()
    }
}
