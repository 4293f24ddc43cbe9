package velrato.android.activity_core.trainingsessions.db

import velrato.android.activity_core.trainingsessions.db.operation.DeleteTrainingSession
import velrato.android.activity_core.trainingsessions.db.operation.DeleteTrainingSessionActivitiesByGuid
import velrato.android.activity_core.trainingsessions.model.TrainingSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

object TrainingSessionDataMapper {

    /**
     * Deletes the activity records of the given training sessions and inserts them again
     */
    internal suspend fun updateTrainingSessionActivities(list: List<TrainingSession>) {
        // Activities are removed before reinsertion so each session ends up with only the freshly
        // inserted set, not duplicates.
        DeleteTrainingSessionActivitiesByGuid(list).execute()
        // Runs on the caller's context; insertTrainingSessionActivities itself switches to the IO
        // dispatcher.
        insertTrainingSessionActivities(list)
    }

    /**
     * If either delete throws, awaitAll rethrows and the other is cancelled with the enclosing
     * scope.
     */
    suspend fun delete(item: TrainingSession): List<Int> {
        return withContext(Dispatchers.IO) {
            // Both deletes run concurrently; the result lists the session delete count first, then
            // the activity delete count.
            awaitAll(
                async {
                    DeleteTrainingSession(item).execute()
                },
                async {
                    DeleteTrainingSessionActivitiesByGuid(listOf(item)).execute()
                }
            )
        }
    }

    suspend fun insert(item: TrainingSession): List<Any> {
        // The closure receives the IO-bound scope, so all work inside it runs off the calling
        // thread.
        return withContext(Dispatchers.IO, TrainingSessionDataMapperInsertClosure2(item))
    }

    suspend fun insertTrainingSessionActivities(list: List<TrainingSession>) {
        withContext(Dispatchers.IO, TrainingSessionDataMapperInsertTrainingSessionActivitiesClosure2(list))
    }

    suspend fun replace(list: List<TrainingSession>): List<Any> {
        return withContext(Dispatchers.IO, TrainingSessionDataMapperReplaceClosure2(list))
    }

    suspend fun update(item: TrainingSession): List<Any> {
        return withContext(Dispatchers.IO, TrainingSessionDataMapperUpdateClosure2(item))
    }

    /**
     * Overload for batches; the single-item variant uses a separate closure.
     */
    suspend fun update(list: List<TrainingSession>): List<Any> {
        return withContext(Dispatchers.IO, TrainingSessionDataMapperUpdateClosure4(list))
    }
}
