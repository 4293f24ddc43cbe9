/*
 * Feeds one training session to the list-based insert operation, as a suspending function of a
 * coroutine scope.
 */
package velrato.android.activity_core.trainingsessions.db

import velrato.android.activity_core.trainingsessions.db.operation.InsertTrainingSessions
import velrato.android.activity_core.trainingsessions.model.TrainingSession
import kotlinx.coroutines.CoroutineScope

/**
 * Inserts the single given training session.
 */
internal class TrainingSessionDataMapperInsertClosure2x1(
    private val session: TrainingSession
) : suspend (CoroutineScope) -> Int {

    override suspend fun invoke(scope: CoroutineScope): Int {
        // Wraps the session in a one-element list and returns execute's Int unchanged.
        return InsertTrainingSessions(listOf(session)).execute()
    }
}
