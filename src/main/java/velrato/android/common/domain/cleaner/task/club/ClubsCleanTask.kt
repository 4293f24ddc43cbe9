/*
 * Clears club data. It deletes every club row, resets the CLUB sync timestamp directly on the
 * tracker, and removes every preference under "primary_club.". That prefix includes
 * "primary_club.gradient_start", which PrimaryColor.resolveColor reads, so afterwards it falls
 * back to the action bar color resource.
 */
package velrato.android.common.domain.cleaner.task.club

import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.cleaner.task.RepoCleanTask
import velrato.android.common.domain.db.club.ClubDataMapper
import velrato.android.common.domain.db.club.operation.DeleteAllClubs
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import javax.inject.Inject

class ClubsCleanTask @Inject constructor() : RepoCleanTask() {
    @Inject
    lateinit var clubDataMapper: ClubDataMapper

    override suspend fun clean() {
        DeleteAllClubs().execute()
        CommonSyncTimestampTracker.resetTimestamp(CommonSyncTimestampTracker.Options.CLUB)
        VelratoAppBase.prefs.removeKeysWithPrefix("primary_club.")
    }
}
