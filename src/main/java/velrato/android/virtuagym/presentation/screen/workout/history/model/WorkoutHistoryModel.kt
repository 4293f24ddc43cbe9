/*
 * Fetches upcoming workout history items for the active user from the repository.
 */
package velrato.android.virtuagym.presentation.screen.workout.history.model

import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import javax.inject.Inject

class WorkoutHistoryModel @Inject constructor() {

    @Inject
    lateinit var workoutHistoryItemRepository: WorkoutHistoryItemRepository

    @Inject
    lateinit var userDetails: UserDetails

    /**
     * A suspend function, so it runs inside a coroutine; the range is from today to today plus
     * days, so days 7 ends seven days after today.
     */
    suspend fun getUpcomingWorkoutHistoryItems(days: Int): List<WorkoutHistoryItem> {
        val today = Timestamp.today()
        return workoutHistoryItemRepository.queryWorkoutHistoryItemsByDate(userDetails.activeUserId, today, today.plusDays(days))
    }
}
