/*
 * Deletes the locally stored plan definitions that the repository reports as belonging to the
 * user, then resets the PLAN_DEFINITION_MINE sync timestamp.
 */
package velrato.android.virtuagym.domain.cleaner.task.user

import velrato.android.activity_core.domain.db.elralor.ElraLorDataMapper
import velrato.android.activity_core.domain.db.elralor.ElraLorRepository
import velrato.android.common.domain.cleaner.task.RepoCleanTask
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import javax.inject.Inject

class UserPlanDefinitionsCleanTask @Inject constructor() : RepoCleanTask() {

    @Inject lateinit var elraLorDataMapper: ElraLorDataMapper
    @Inject lateinit var elraLorRepository: ElraLorRepository

    override suspend fun clean() {
        val userPlanDefinitions = elraLorRepository.findAllFromUser()
        elraLorDataMapper.deleteByLocalIds(userPlanDefinitions)
        // This uses a different timestamp option from the platform task, so clearing user
        // definitions does not reset the platform plan definition timestamp.
        resetSyncTimestamp(CommonSyncTimestampTracker.Options.PLAN_DEFINITION_MINE)
    }
}
