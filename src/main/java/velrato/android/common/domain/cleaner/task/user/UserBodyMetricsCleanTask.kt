/*
 * Deletes all stored body metrics and then resets the body metric sync timestamp through
 * RepoCleanTask's resetSyncTimestamp helper, with the data mapper field filled by member
 * injection.
 */
package velrato.android.common.domain.cleaner.task.user

import velrato.android.common.domain.cleaner.task.RepoCleanTask
import velrato.android.common.domain.db.bodymetric.BodyMetricDataMapper
import velrato.android.common.domain.db.bodymetric.operation.DeleteAllBodyMetrics
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import javax.inject.Inject

class UserBodyMetricsCleanTask @Inject constructor() : RepoCleanTask() {

    @Inject
    lateinit var bodyMetricDataMapper: BodyMetricDataMapper

    override suspend fun clean() {
        // If this delete throws, the timestamp reset below never runs.
        DeleteAllBodyMetrics().execute()
        resetSyncTimestamp(CommonSyncTimestampTracker.Options.BODYMETRIC)
    }
}
