/*
 * Deletes one workout's plan instance together with its activities through the presenter's
 * interactor, using the ids and training session guid of the item given at construction, then
 * calls showDeleteFailed with the item's external activity count.
 */
package velrato.android.virtuagym.presentation.widget.calendar.view.daypager.presenter

import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryWorkoutItem
import kotlinx.coroutines.CoroutineScope

internal class CalendarDayPagePagePresenterDeletePlanFromAllDaysClosure(
	private val presenter: CalendarDayPagePagePresenter,
	private val item: DiaryWorkoutItem
) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		val plan = presenter.deletePlanInstanceInteractor
		plan.deletePlanInstanceWithActivities(
			item.planInstanceLocalId,
			item.planInstanceRemoteId,
			item.trainingSessionGuid
		)
		presenter.showDeleteFailed(item.amountOfExternalActivities)
	}
}
