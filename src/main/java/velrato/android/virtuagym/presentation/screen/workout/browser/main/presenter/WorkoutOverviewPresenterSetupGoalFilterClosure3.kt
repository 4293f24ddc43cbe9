/*
 * Checks one goal against the workouts by asking the presenter's filter interactor for a count
 * under a filter built from that goal alone.
 */
package velrato.android.virtuagym.presentation.screen.workout.browser.main.presenter

import velrato.android.activity_core.data.workout.WorkoutFilter
import velrato.android.common.domain.model.goal.Goal

internal class WorkoutOverviewPresenterSetupGoalFilterClosure3(private val presenter: WorkoutOverviewPresenter) : suspend (Goal) -> Goal? {
    // Keeps the goal only when at least one workout matches it
    override suspend fun invoke (goal: Goal): Goal? {
        val resultsSize = presenter.filterRetrieveInteractor.countWorkoutItemsByFilter(WorkoutFilter(goals = listOf(goal)))
        // The goal is returned as is, so a zero count gives null.
        return if (resultsSize > 0) goal else null
    }
}
