/*
 * Runs TrainingSessionDataMapperDeleteAllClosure2 on Dispatchers.IO, then resets the repository's
 * last sync timestamp to 0.
 */
package velrato.android.activity_core.trainingsessions.db

import velrato.android.common.domain.cleaner.task.RepoCleanTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object TrainingSessionCleanTask : RepoCleanTask() {
    override suspend fun clean() {
        withContext(Dispatchers.IO, TrainingSessionDataMapperDeleteAllClosure2())
        // withContext suspends until the IO block completes, so the timestamp is reset only after
        // it.
        TrainingSessionRepository.setLastSyncTimestamp(0, null)
    }
}
