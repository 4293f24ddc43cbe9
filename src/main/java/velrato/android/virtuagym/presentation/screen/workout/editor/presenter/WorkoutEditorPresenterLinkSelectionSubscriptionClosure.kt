/*
 * On each emission, refreshes the activity list and then leaves modify mode; the emitted list is
 * not used.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor.presenter

internal class WorkoutEditorPresenterLinkSelectionSubscriptionClosure(
    private val presenter: WorkoutEditorPresenter
) : (List<Any?>) -> Unit {
    override fun invoke(it: List<Any?>) {
        presenter.view.refreshActivityList()
        presenter.modifyModePresenter.exitModifyMode()
    }
}
