/*
 * Suspend callback that hands one diary item to markAsDoneAsync on the presenter's
 * selectInteractor; unlike the done and undone callbacks, it neither sets the unsaved-changes flag
 * nor reloads items.
 */
package velrato.android.virtuagym.presentation.screen.diary.detail.presenter

import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.ActivityDiaryDayItem

internal class TrainingDetailsPresenterMarkRemainderAsDoneClosure3(
    private val presenter: TrainingDetailsPresenter
) : suspend (ActivityDiaryDayItem) -> Unit {
    override suspend fun invoke(item: ActivityDiaryDayItem) {
        presenter.selectInteractor.markAsDoneAsync(item)
    }
}
