/*
 * Counts workouts that match a WorkoutFilter, doing the repository call on the IO dispatcher. The
 * duration variant wraps its option in an otherwise default filter and delegates.
 */
package velrato.android.virtuagym.presentation.screen.workout.filter.model

import velrato.android.activity_core.data.workout.WorkoutFilter
import velrato.android.activity_core.domain.db.elralor.ElraLorRepository
import velrato.android.activity_core.domain.db.elralor.WorkoutQueryBuilder
import velrato.android.common.extensions.runSingleAsync

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WorkoutFilterRetrieveInteractor @Inject constructor() {

    @Inject
    lateinit var elraLorRepository: ElraLorRepository

    /**
     * A null option gives a filter whose duration is null.
     */
    suspend fun countWorkoutItemsByDuration(workoutDurationOption: WorkoutQueryBuilder.WorkoutDurationOption?): Int {
        return countWorkoutItemsByFilter(WorkoutFilter(duration = workoutDurationOption))
    }

    suspend fun countWorkoutItemsByFilter(workoutFilter: WorkoutFilter): Int {
        return withContext(Dispatchers.IO) {
            // runSingleAsync is awaited inside the IO context, so the caller resumes with the
            // finished count.
            return@withContext elraLorRepository.countByFilter(workoutFilter, 1).runSingleAsync()
        }
    }
}
