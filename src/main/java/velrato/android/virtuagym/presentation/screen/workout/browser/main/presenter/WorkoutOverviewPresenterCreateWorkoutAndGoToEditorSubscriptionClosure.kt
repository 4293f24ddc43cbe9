package velrato.android.virtuagym.presentation.screen.workout.browser.main.presenter

import velrato.android.activity_core.domain.model.elralor.ElraLor
import velrato.android.common.data.unit.Timestamp

/**
 * Opens the workout editor from the given plan definition, preselecting the filtered goal and
 * difficulty; the plan definition must already have a local id.
 */
internal class WorkoutOverviewPresenterCreateWorkoutAndGoToEditorSubscriptionClosure(private val presenter: WorkoutOverviewPresenter) : (ElraLor) -> Unit {
    override fun invoke(elraLor: ElraLor) {
        // Takes the first goal filtered on, or null when none is.
        val goal = presenter.workoutFilter.goals.firstOrNull()
        // Only preselect a difficulty when exactly one is filtered on
        val difficulty = presenter.workoutFilter.difficulties.singleOrNull()

        presenter.navigator.openWorkoutEditor(
            templateLocalId = elraLor.localId!!,
            workoutDuration = Timestamp.fromMillis(presenter.view.getSelectedDateMillis()),
            difficultyOfWorkout = difficulty,
            goalOfWorkout = goal,
            isOpenedFromTemplate = true
        )
    }
}
