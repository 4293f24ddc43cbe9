/*
 * Loads the goals asynchronously in the presenter's scope and keeps only the enabled ones. If any
 * remain, it wraps them as items with the first one selected and pushes them to the view. If none
 * remain, it tells the view the step is done. goalItems is public, and the fragment replaces it on
 * each tap.
 */
package velrato.android.virtuagym.presentation.screen.onboarding.goal.presenter

import velrato.android.common.domain.model.goal.GoalRetrieveInteractor
import velrato.android.common.extensions.runSingleAsync
import velrato.android.common.presentation.base.Presenter
import velrato.android.virtuagym.presentation.screen.onboarding.goal.model.GoalIntakeItem
import javax.inject.Inject
import kotlinx.coroutines.launch

class GoalIntakePresenter @Inject constructor() : Presenter() {

    @Inject
    lateinit var goalRetrieveInteractor: GoalRetrieveInteractor

    var goalItems = emptyList<GoalIntakeItem>()

    interface View {
        fun showGoalItems(goalItems: List<GoalIntakeItem>)
        fun onGoalIntakeDone()
    }

    lateinit var view: View

    fun loadGoalItems(view: View) {
        // The view is stored before launching, because the coroutine reports to it and the
        // fragment's next handler reads it.
        this.view = view

        scope.launch {
            val goals = goalRetrieveInteractor.getGoals().runSingleAsync().filter {
                it.enabled
            }

            if (goals.isNotEmpty()) {
                // With enabled goals A, B and C, only A starts selected, so next always has a goal
                // when items exist.
                goalItems = goals.mapIndexed { index, goal ->
                    GoalIntakeItem(goal, isSelected = index == 0)
                }

                view.showGoalItems(goalItems)
            } else {
                // Continue onboarding flow.
                view.onGoalIntakeDone()
            }
        }
    }
}
