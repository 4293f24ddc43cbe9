/*
 * Deletes the selected day by dropping its name from the plan, its entries in the interactor's
 * per-day maps and its list item. It then moves the selection to a valid day, renumbers the
 * remaining days and sends the new day list and that day's activities to the view.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor.presenter

import velrato.android.virtuagym.presentation.screen.workout.editor.view.WorkoutEditorDayListItem

internal class WorkoutEditorPresenterDeleteSelectedDaySubscriptionClosure(
    private val presenter: WorkoutEditorPresenter
) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        val selectedDayIndex = presenter.daysInteractor.selectedDayIndex
        val dayNames = presenter.elraLor.dayNames.toMutableList()
        dayNames.removeAt(selectedDayIndex)
        presenter.elraLor.dayNames = dayNames

        val interactor = presenter.daysInteractor
        // Read while the deleted day is still selected and still present in listItems.
        val selectedDayKey = interactor.getCurrentDayId()
        interactor.listItemsByDay.remove(selectedDayKey)
        interactor.activitiesByDay.remove(selectedDayKey)
        interactor.listItems.removeAt(interactor.selectedDayIndex)
        // If the deleted day was the last one, its old index is now above getLastDayIndex() and
        // the selection moves back to that index; otherwise the index stays and now points at the
        // day that followed.
        interactor.selectedDayIndex = Math.min(interactor.selectedDayIndex, interactor.getLastDayIndex())
        // Renumber the remaining days so they stay consecutive
        interactor.listItems.filterIsInstance<WorkoutEditorDayListItem>().forEachIndexed { index, day ->
            day.order = index + 1
        }
        interactor.setSelectedDay(interactor.selectedDayIndex)
        presenter.updateDayTitle()

        presenter.view.showDays(presenter.daysInteractor.listItems)
        presenter.setListItems(presenter.daysInteractor.getCurrentDayListItems())
    }
}
