/*
 * Wraps the update of one training session as a suspend function of a CoroutineScope, so it can be
 * passed where such a block is expected.
 */
package velrato.android.activity_core.trainingsessions.db

import velrato.android.activity_core.trainingsessions.db.operation.UpdateTrainingSessions
import velrato.android.activity_core.trainingsessions.model.TrainingSession
import kotlinx.coroutines.CoroutineScope

internal class TrainingSessionDataMapperUpdateClosure2x1(private val session: TrainingSession) : suspend (CoroutineScope) -> Int {
    /**
     * Puts the session in a one-item list and returns whatever count execute reports. The scope is
     * not used.
     */
    override suspend fun invoke(scope: CoroutineScope): Int = UpdateTrainingSessions(listOf(session)).execute()
}
