/*
 * Returns one workout history item for the active user on a given day, passing that day as both
 * bounds of the repository query. The repository and user details are field-injected and must be
 * set before the suspend call runs.
 */
package velrato.android.virtuagym.presentation.widget.card.currentworkoutplan.model

import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.virtuagym.presentation.screen.workout.history.model.WorkoutHistoryItem
import velrato.android.virtuagym.presentation.screen.workout.history.model.WorkoutHistoryItemRepository

import javax.inject.Inject

class CurrentWorkoutPlanModel @Inject constructor() {

    @Inject
    lateinit var repository: WorkoutHistoryItemRepository

    @Inject
    lateinit var userDetails: UserDetails

    suspend fun getCurrentWorkoutPlan(today: Timestamp) :WorkoutHistoryItem? {
        val workoutHistoryItems = repository.queryWorkoutHistoryItemsByDate(userDetails.activeUserId, today, today)
        return if (workoutHistoryItems.isEmpty()) {
            null
        } else {
            // Only the first item, in the order the repository returns, is used; any further
            // matches are dropped.
            workoutHistoryItems.first()
        }
    }

}
