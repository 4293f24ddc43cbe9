/*
 * Callback for an item marked undone that flags the presenter as having unsaved changes and
 * reloads its items; the item argument itself goes unused.
 */
package velrato.android.virtuagym.presentation.screen.diary.detail.presenter

import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.ActivityDiaryDayItem

internal class TrainingDetailsPresenterMarkItemAsUndoneClosure(
    private val presenter: TrainingDetailsPresenter
) : (ActivityDiaryDayItem) -> Unit {
    override fun invoke(item: ActivityDiaryDayItem) {
        presenter.hasUnsavedChanges = true
        presenter.loadItems()
    }
}
