/*
 * Serves as an Rx mapping function whose behaviour depends on stepId, so one class covers three
 * stages of building the workout collections. Step 1 turns a goal list into a list of Singles, one
 * per goal collection, each finished by WorkoutGoalCollectionFunc. Step 0 expects such a list of
 * Singles, puts a "created by me" Single in front and zips them all. Step 2 turns that Single's
 * preview items into the collection view model. Input and output are typed Any and cast unchecked,
 * so each step relies on getting the shape it expects.
 */
package velrato.android.virtuagym.presentation.screen.workout.browser.overview.model

import velrato.android.activity_core.data.workout.WorkoutFilter
import velrato.android.common.domain.model.goal.Goal
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.virtuagym.presentation.adapter.workoutcompact.model.CompactWorkoutCreateItem

import rx.Single
import rx.functions.Func1
import velrato.android.common.extensions.zipSingles

class WorkoutCollectionFunc(
    val interactor: WorkoutCollectionRetrieveInteractor,
    val stepId: Int
) : Func1<Any, Any> {

    @Suppress("UNCHECKED_CAST")
    override fun call(itemWithPreviousStepResult: Any): Any {
        return when (stepId) {
            0 -> {
                val previousCollections = itemWithPreviousStepResult as List<Any>
                val allItems = ArrayList<Any>()

                // The processed "My Workouts" collection comes first.
                val myWorkoutsCollection = interactor.interactor
                    .getWorkoutPreviews(WorkoutFilter(showOnlyCreatedByMe = true), false)
                    .map(WorkoutCollectionFunc(interactor, 2))
                // Added before the earlier Singles so it is first in the list given to zipSingles;
                // mapping it with step 2 makes it the collection at viewPosition 0.
                allItems.add(myWorkoutsCollection)
                allItems.addAll(previousCollections)

                // "Zip" the "My Workouts" and all the previous processed Singles into one
                (allItems as List<Single<Any>>).zipSingles()
            }
            1 -> {
                // Every official goal gets its own collection, all custom goals share one.
                val groupedGoals = (itemWithPreviousStepResult as List<Goal>)
                    .groupBy(Goal::enabled)
                val goalGroups = ArrayList<List<Goal>>()
                // Example: enabled goals A and B plus custom goals C and D give the groups [A],
                // [B], [C, D]. With no custom goals no shared group is added, and an empty goal
                // list gives no collections.
                groupedGoals[true]?.forEach { goalGroups.add(listOf(it)) }
                groupedGoals[false]?.let { goalGroups.add(it) }

                // index + 1 numbers the goal collections from 1, leaving position 0 to the
                // created-by-me collection.
                goalGroups.toList().mapIndexed { index, goals ->
                    interactor.interactor
                        .getWorkoutPreviews(WorkoutFilter(goals = goals), false)
                        .map(WorkoutGoalCollectionFunc(interactor, goals, index + 1))
                }
            }
            else -> {
                // Any stepId other than 0 and 1, including the 2 that step 0 passes, lands here.
                val listItems = itemWithPreviousStepResult as List<ListItem>
                val viewModel = listItems.toMutableList().let { mutableList ->
                    val hasExercises = mutableList.isNotEmpty()

                    // Add the Create Workout item when the club feature is enabled.
                    if (interactor.clubFeatures.isWorkoutCreationEnabled()) {
                        mutableList.add(0, CompactWorkoutCreateItem())
                    }
                    WorkoutCollectionViewModel(
                        title = interactor.resourceRetriever.getString(velrato.android.virtuagym.pro.lasalle45.R.string.created_by_me),
                        workoutItems = mutableList,
                        isCreatedByMe = true,
                        goals = emptyList(),
                        viewPosition = 0,
                        showShowAllButton = hasExercises
                    )
                }

                viewModel
            }
        }
    }
}
