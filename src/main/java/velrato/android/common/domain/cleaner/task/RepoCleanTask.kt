package velrato.android.common.domain.cleaner.task

import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.common.domain.sync.SyncOptions

/**
 * Clears one stored data set; [resetSyncTimestamp] makes the next sync fetch it in full.
 */
abstract class RepoCleanTask {

    open suspend fun clean() {}

    fun resetSyncTimestamp(option: SyncOptions) = CommonSyncTimestampTracker.resetTimestamp(option)
}
