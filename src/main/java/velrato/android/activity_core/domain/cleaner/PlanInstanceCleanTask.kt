/*
 * Deletes every stored plan instance and then resets the PLAN_INSTANCE sync timestamp, in that
 * order.
 */
package velrato.android.activity_core.domain.cleaner

import velrato.android.activity_core.domain.db.planinstance.PlanInstanceDataMapper
import velrato.android.activity_core.domain.db.planinstance.operation.DeleteAllPlanInstances
import velrato.android.common.domain.cleaner.task.RepoCleanTask
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import javax.inject.Inject

class PlanInstanceCleanTask @Inject constructor() : RepoCleanTask() {

    @Inject
    lateinit var planInstanceDataMapper: PlanInstanceDataMapper

    override suspend fun clean() {
        DeleteAllPlanInstances().execute()

        // Reached only if the delete above returns normally, so a failed delete leaves the
        // timestamp as it was.
        resetSyncTimestamp(CommonSyncTimestampTracker.Options.PLAN_INSTANCE)
    }
}
