/*
 * Appends a duplicate of one day's name to the end of the plan's day names, stores the list back
 * and reloads the workout.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor.presenter

internal class WorkoutEditorPresenterCopyActivitiesOfSelectedDayToNewDaySubscriptionClosure(
    private val presenter: WorkoutEditorPresenter,
    private val dayIndex: Int
) : (Int) -> Unit {
    override fun invoke(it: Int) {
        val dayNames = presenter.elraLor.dayNames.toMutableList()
        // With names [A, B] and dayIndex 0 the list becomes [A, B, A]; an out-of-range dayIndex
        // throws.
        dayNames.add(dayNames[dayIndex])
        presenter.elraLor.dayNames = dayNames
        presenter.reloadWorkout()
    }
}
