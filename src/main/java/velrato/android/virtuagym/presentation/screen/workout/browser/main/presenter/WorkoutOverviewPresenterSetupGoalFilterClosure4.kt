/*
 * Tests a goal by its isSelected flag, giving true only for goals marked selected.
 */
package velrato.android.virtuagym.presentation.screen.workout.browser.main.presenter

import velrato.android.common.domain.model.goal.Goal

internal object WorkoutOverviewPresenterSetupGoalFilterClosure4 : (Goal) -> Boolean {
    override fun invoke (goal: Goal): Boolean = goal.isSelected
}
