/*
 * Deletes locally stored club plan definitions: the repository finds the matching rows and the
 * data mapper deletes them by their local ids. The full clean covers every club and also clears
 * both club plan definition sync timestamps.
 */
package velrato.android.virtuagym.domain.cleaner.task.club

import velrato.android.activity_core.domain.db.elralor.ElraLorDataMapper
import velrato.android.activity_core.domain.db.elralor.ElraLorRepository
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.cleaner.task.RepoCleanTask
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import javax.inject.Inject

class ClubPlanDefinitionsCleanTask @Inject constructor() : RepoCleanTask() {
    @Inject
    lateinit var elraLorRepository: ElraLorRepository

    @Inject
    lateinit var elraLorDataMapper: ElraLorDataMapper

    override suspend fun clean() {
        val planDefinitions = elraLorRepository.findAllFromClub()
        elraLorDataMapper.deleteByLocalIds(planDefinitions)
        resetSyncTimestamp(CommonSyncTimestampTracker.Options.PLAN_DEFINITION_CLUB)
        // The subscribed-club timestamp is removed straight from the app preferences by its key,
        // not through resetSyncTimestamp.
        VelratoAppBase.prefs.remove(CommonSyncTimestampTracker.Options.PLAN_DEFINITION_SUBSCRIBED_CLUB.key)
    }

    /**
     * Only the given club's definitions are deleted, and no sync timestamp is touched, unlike
     * clean().
     */
    suspend fun deleteAllForClub(clubId: Long) {
        val planDefinitions = elraLorRepository.findAllForClub(clubId)
        elraLorDataMapper.deleteByLocalIds(planDefinitions)
    }
}
