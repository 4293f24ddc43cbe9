/*
 * Runs both delete-all operations concurrently as child coroutines of the caller's scope and
 * returns their Int results together.
 */
package velrato.android.activity_core.trainingsessions.db

import velrato.android.activity_core.trainingsessions.db.operation.DeleteAllTrainingSessionActivities
import velrato.android.activity_core.trainingsessions.db.operation.DeleteAllTrainingSessions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Deletes all training sessions and all training session activities in parallel.
 */
internal class TrainingSessionDataMapperDeleteAllClosure2 : suspend (CoroutineScope) -> List<Int> {

    override suspend fun invoke(scope: CoroutineScope): List<Int> {
        // The list keeps argument order, so index 0 holds the sessions result and index 1 the
        // activities result; if either operation throws, awaitAll throws too.
        return awaitAll(
            scope.async {
                DeleteAllTrainingSessions().execute()
            },
            scope.async {
                DeleteAllTrainingSessionActivities().execute()
            }
        )
    }
}
