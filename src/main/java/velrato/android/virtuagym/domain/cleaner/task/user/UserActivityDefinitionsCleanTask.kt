package velrato.android.virtuagym.domain.cleaner.task.user

import velrato.android.common.domain.cleaner.task.RepoCleanTask
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import javax.inject.Inject

/** The user's own activity definitions: only their sync marker is reset. */
class UserActivityDefinitionsCleanTask @Inject constructor() : RepoCleanTask() {

    override suspend fun clean() {
        resetSyncTimestamp(CommonSyncTimestampTracker.Options.ACTIVITY_DEFINITION_MINE)
    }
}
