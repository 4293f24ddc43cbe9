/*
 * Deletes every stored body metric definition and then resets the body metric definition sync
 * timestamp, both inside this RepoCleanTask's single suspend clean step.
 */
package velrato.android.common.domain.cleaner.task.platform

import velrato.android.common.domain.cleaner.task.RepoCleanTask
import velrato.android.common.domain.db.bodymetricdefinition.BodyMetricDefinitionDataMapper
import velrato.android.common.domain.db.bodymetricdefinition.operation.DeleteAllBodyMetricDefinitions
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import javax.inject.Inject

class BodyMetricDefinitionsCleanTask @Inject constructor() : RepoCleanTask() {

    @Inject
    lateinit var bodyMetricDefinitionDataMapper: BodyMetricDefinitionDataMapper

    override suspend fun clean() {
        // The tracker is called directly here rather than through resetSyncTimestamp, and the
        // reset starts only after this execute call returns.
        DeleteAllBodyMetricDefinitions().execute()
        CommonSyncTimestampTracker.resetTimestamp(CommonSyncTimestampTracker.Options.BODYMETRIC_DEFINITION)
    }
}
