package velrato.android.virtuagym.presentation.screen.workout.editor.presenter

import rx.functions.Action1

/**
 * caseIndex picks the behaviour: 0 stores the emitted value as the plan thumbnail, and any other
 * value only re-runs updateElraLor.
 */
class WorkoutEditorUpdateAction(
    private val presenter: WorkoutEditorPresenter,
    private val updateElraLor: () -> Unit,
    private val caseIndex: Int
) : Action1<Any?> {

    override fun call(o: Any?) {
        when (caseIndex) {
            0 -> {
                // The cast throws if case 0 receives anything but a non-null String.
                val newName = o as String
                presenter.elraLor.thumbnail = newName
                presenter.elraLor.updateModified()
                updateElraLor()
            }
            else -> {
                updateElraLor()
            }
        }
    }
}
