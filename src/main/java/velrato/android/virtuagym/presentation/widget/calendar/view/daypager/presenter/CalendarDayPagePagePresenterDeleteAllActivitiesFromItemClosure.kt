/*
 * Deletes the diary entry the presenter has selected, picking the path by the entry's type. A
 * workout goes through the plan-instance interactor for that item's day, single activities are
 * marked deleted one by one and their training session dropped, and a video workout's activities
 * are removed through the data mapper. Each handled case ends with showDeleteFailed.
 */
package velrato.android.virtuagym.presentation.widget.calendar.view.daypager.presenter

import velrato.android.activity_core.trainingsessions.domain.TrainingSessionInteractor
import velrato.android.common.extensions.forEachParallel
import velrato.android.common.extensions.runSingleAsync
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiarySingleActivitiesItem
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryVideoWorkoutItem
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryWorkoutItem
import kotlinx.coroutines.CoroutineScope

internal class CalendarDayPagePagePresenterDeleteAllActivitiesFromItemClosure(
    private val presenter: CalendarDayPagePagePresenter
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        // The selection is read once when invoked; types other than the three below are ignored,
        // with no call to the presenter.
        when (val item = presenter.selectedItem) {
            is DiaryWorkoutItem -> {
                val plan = presenter.deletePlanInstanceInteractor
                plan.deletePlanInstanceFromDay(
                    item.planInstanceLocalId,
                    item.planInstanceRemoteId,
                    item.timestamp,
                    item.trainingSessionGuid
                )
                presenter.showDeleteFailed(item.amountOfExternalActivities)
            }
            is DiarySingleActivitiesItem -> {
                presenter.getActivitiesForCurrentItem()?.forEachParallel {
                    presenter.activityDataMapper.markAsDeletedAsync(it)
                }
                // Runs only when the item has a training session guid; with a null guid the
                // activities above are still marked deleted.
                item.trainingSessionGuid?.let {
                    TrainingSessionInteractor.deleteTrainingSessionsDueToPlanInstanceDeletion(it)
                }

                presenter.showDeleteFailed(item.amountOfExternalActivities)
            }
            is DiaryVideoWorkoutItem -> {
                presenter.getActivitiesForCurrentItem()?.forEachParallel {
                    presenter.activityDataMapper.removeActivity(it).runSingleAsync()
                }
                // Passes a fixed zero rather than a count taken from the item.
                presenter.showDeleteFailed(0)
            }
            else -> {

            }
        }
    }
}
