/*
 * Cleans the groups repository by deleting every stored group. It then resets the groups sync
 * timestamp through the inherited helper. The reset runs only after the delete has returned.
 */
package velrato.android.virtuagym.domain.cleaner.task

import velrato.android.common.domain.cleaner.task.RepoCleanTask
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.virtuagym.domain.db.group.GroupDataMapper
import velrato.android.virtuagym.domain.db.group.operation.DeleteAllGroups
import javax.inject.Inject

class GroupsCleanTask @Inject constructor() : RepoCleanTask() {

    @Inject
    lateinit var groupDataMapper: GroupDataMapper

    override suspend fun clean() {
        DeleteAllGroups().execute()
        resetSyncTimestamp(CommonSyncTimestampTracker.Options.GROUPS)
    }
}
