/*
 * Deletes the stored planned activities and then resets the ACTIVITY sync timestamp.
 */
package velrato.android.activity_core.domain.cleaner

import velrato.android.activity_core.domain.db.activity.ActivityDataMapper
import velrato.android.activity_core.domain.db.activity.operation.DeleteAllPlannedActivities
import velrato.android.common.domain.cleaner.task.RepoCleanTask
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import javax.inject.Inject

class UserActivitiesCleanTask @Inject constructor() : RepoCleanTask() {
    @Inject
    lateinit var activityDataMapper: ActivityDataMapper

    override suspend fun clean() {
        DeleteAllPlannedActivities().execute()

        // Comes after the delete, so a failure there stops the reset and the ACTIVITY timestamp
        // keeps its old value.
        resetSyncTimestamp(CommonSyncTimestampTracker.Options.ACTIVITY)
    }
}
