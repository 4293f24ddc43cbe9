/*
 * Rx mapping step that wraps one goal collection's preview items in a WorkoutCollectionViewModel,
 * not marked as created by me, at the given position and with Show All always on.
 */
package velrato.android.virtuagym.presentation.screen.workout.browser.overview.model

import velrato.android.common.domain.model.goal.Goal
import velrato.android.common.presentation.adapter.ListItem

import rx.functions.Func1

class WorkoutGoalCollectionFunc(
    val interactor: WorkoutCollectionRetrieveInteractor,
    val workoutGoals: List<Goal>,
    val position: Int
) : Func1<Any, Any> {

    @Suppress("UNCHECKED_CAST")
    override fun call(itemWithPreviousStepResult: Any): Any {
        val listItems = itemWithPreviousStepResult as List<ListItem>
        val list = listItems.toMutableList()

        val viewModel = WorkoutCollectionViewModel(
            title = workoutGoals[0].name,
            workoutItems = list,
            isCreatedByMe = false,
            goals = workoutGoals,
            viewPosition = position,
            showShowAllButton = true
        )

        return viewModel
    }
}
