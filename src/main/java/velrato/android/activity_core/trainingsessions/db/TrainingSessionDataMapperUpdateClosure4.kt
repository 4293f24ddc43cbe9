/*
 * Given a coroutine scope, runs an UpdateTrainingSessions execution and
 * TrainingSessionDataMapper.updateTrainingSessionActivities over the same session list as two
 * async blocks, returning their results in that order once both finish.
 */
package velrato.android.activity_core.trainingsessions.db

import velrato.android.activity_core.trainingsessions.db.operation.UpdateTrainingSessions
import velrato.android.activity_core.trainingsessions.model.TrainingSession

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal class TrainingSessionDataMapperUpdateClosure4(
    private val trainingSessions: List<TrainingSession>
) : suspend (CoroutineScope) -> List<Any?> {

    // Updates the sessions and their activities concurrently
    override suspend fun invoke(scope: CoroutineScope): List<Any?> =
        awaitAll(
            scope.async {
                // Nothing orders this block against the activities update below, so neither may
                // depend on the other's writes.
                UpdateTrainingSessions(trainingSessions).execute()
            },
            scope.async {
                TrainingSessionDataMapper.updateTrainingSessionActivities(trainingSessions)
            }
        )
}
