/*
 * Stores the received goal list and shows the usable goals, with the plan's current goal selected.
 * When the presenter was built with prefilled values, it then selects the prefilled goal and
 * difficulty instead.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor.presenter

import velrato.android.common.domain.model.difficulty.Difficulty
import velrato.android.common.domain.model.goal.Goal

internal class WorkoutEditorPresenterLoadGoalOptionsSubscriptionClosure(
    private val presenter: WorkoutEditorPresenter
) : (List<Goal>) -> Unit {
    override fun invoke(goalsList: List<Goal>) {
        // Keep the available goals plus the goal the plan currently uses
        val filteredGoals = goalsList.filter { goal ->
            goal.enabled || goal.id == presenter.elraLor.goal.id
        }
        val goals = filteredGoals.toMutableList()
        presenter.goals = goals
        presenter.view.showGoals(goals)
        presenter.view.showGoalPosition(presenter.indexOfGoal(presenter.elraLor.goal))

        val parameters = presenter.constructionParameters
        if (parameters.hasPrefilledValues) {
            val goal = parameters.prefilledGoal ?: presenter.elraLor.goal
            val difficulty = parameters.prefilledDifficulty ?: Difficulty.NOVICE
            // This runs after the default goal position is shown, so the prefilled position wins;
            // a missing difficulty falls back to NOVICE, and a negative id is shown as position 0.
            presenter.view.showDifficultyPosition(Math.max(0, difficulty.id))
            presenter.view.showGoalPosition(presenter.indexOfGoal(goal))
        }
    }
}
