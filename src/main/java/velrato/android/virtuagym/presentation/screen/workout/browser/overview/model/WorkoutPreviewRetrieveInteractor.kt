/*
 * Loads the ElraLor records matching a WorkoutFilter and maps them to preview items, optionally
 * loading all goals alongside so footers can name each workout's goal. Both paths pass their
 * Single through singleIoMain.
 */
package velrato.android.virtuagym.presentation.screen.workout.browser.overview.model

import velrato.android.activity_core.data.workout.WorkoutFilter
import velrato.android.activity_core.domain.db.elralor.ElraLorRepository
import velrato.android.activity_core.domain.model.elralor.ElraLor
import velrato.android.common.domain.model.goal.Goal
import velrato.android.common.domain.model.goal.GoalRetrieveInteractor
import velrato.android.virtuagym.presentation.adapter.workoutcompact.model.WorkoutPreviewListItem

import javax.inject.Inject

import rx.Single
import velrato.android.common.extensions.singleIoMain

class WorkoutPreviewRetrieveInteractor @Inject constructor() {

    @Inject
    lateinit var elraLorRepository: ElraLorRepository

    @Inject
    lateinit var workoutPreviewListItemMapper: WorkoutPreviewListItemMapper

    @Inject
    lateinit var goalRetrieveInteractor: GoalRetrieveInteractor

    fun getWorkoutPreviews(
        workoutFilter: WorkoutFilter,
        withGoals: Boolean
    ): Single<List<WorkoutPreviewListItem>> {
        // With goals, the goal list and the filtered records are zipped so mapping starts only
        // after both arrive; without, the mapper gets an empty goal list and footers carry no goal
        // name.
        return if (withGoals) {
            (Single.zip(
                    goalRetrieveInteractor.getGoals(),
                    elraLorRepository.findAllByFilter(workoutFilter, null)
                ) { allGoalsInList, filteredPlanDefinitions ->
                    mapToListItems(filteredPlanDefinitions, allGoalsInList)
                }).singleIoMain()
        } else {
            (elraLorRepository.findAllByFilter(workoutFilter, null).map { filteredPlanDefinitions ->
                    mapToListItems(filteredPlanDefinitions, listOf())
                }).singleIoMain()
        }
    }

    internal fun mapToListItems(
        filteredPlanDefinitions: List<ElraLor>,
        allGoalsInList: List<Goal>
    ): List<WorkoutPreviewListItem> {
        // Records with a null localId are dropped here, so the mapper's non-null assertion never
        // throws for them.
        return filteredPlanDefinitions
            .filter { it.localId != null }
            .map { workoutPreviewListItemMapper.toListItem(it, allGoalsInList) }
    }
}
