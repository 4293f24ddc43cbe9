/*
 * Deletes the locally stored plan definitions that the repository reports as coming from the
 * platform, then resets the PLAN_DEFINITION sync timestamp through the resetSyncTimestamp helper
 * inherited from RepoCleanTask.
 */
package velrato.android.virtuagym.domain.cleaner.task.platform

import velrato.android.activity_core.domain.db.elralor.ElraLorDataMapper
import velrato.android.activity_core.domain.db.elralor.ElraLorRepository
import velrato.android.common.domain.cleaner.task.RepoCleanTask
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import javax.inject.Inject

class PlatformPlanDefinitionsCleanTask @Inject constructor() : RepoCleanTask() {

    @Inject lateinit var elraLorDataMapper: ElraLorDataMapper
    @Inject lateinit var elraLorRepository: ElraLorRepository

    /**
     * The steps run in sequence, so if the lookup or the delete throws, the timestamp reset on the
     * last line is never reached.
     */
    override suspend fun clean() {
        val platformPlanDefinitions = elraLorRepository.findAllFromPlatform()
        elraLorDataMapper.deleteByLocalIds(platformPlanDefinitions)
        resetSyncTimestamp(CommonSyncTimestampTracker.Options.PLAN_DEFINITION)
    }
}
