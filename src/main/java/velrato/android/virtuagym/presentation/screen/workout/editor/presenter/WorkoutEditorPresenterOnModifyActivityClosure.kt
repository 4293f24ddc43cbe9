/*
 * Reloads the workout each time it is invoked; the Int argument is unused.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor.presenter

internal class WorkoutEditorPresenterOnModifyActivityClosure(
    private val presenter: WorkoutEditorPresenter
) : (Int) -> Unit {
    override fun invoke(it: Int) {
        presenter.reloadWorkout()
    }
}
