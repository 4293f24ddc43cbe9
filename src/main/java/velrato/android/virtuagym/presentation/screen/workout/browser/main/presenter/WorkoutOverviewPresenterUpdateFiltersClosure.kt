/*
 * Maps a Goal to the string in its name property.
 */
package velrato.android.virtuagym.presentation.screen.workout.browser.main.presenter

import velrato.android.common.domain.model.goal.Goal

internal object WorkoutOverviewPresenterUpdateFiltersClosure : (Goal) -> String {
    override fun invoke(goal: Goal): String = goal.name
}
