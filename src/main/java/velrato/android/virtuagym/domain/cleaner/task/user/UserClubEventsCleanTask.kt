/*
 * Deletes every club event and then resets the BOOKED_CLUB_EVENT sync timestamp.
 */
package velrato.android.virtuagym.domain.cleaner.task.user

import velrato.android.common.domain.cleaner.task.RepoCleanTask
import velrato.android.virtuagym.domain.db.clubevent.ClubEventDataMapper
import velrato.android.virtuagym.domain.db.clubevent.operation.DeleteAllClubEvents
import velrato.android.virtuagym.domain.sync.timestamptracker.SyncTimestampTracker
import javax.inject.Inject

class UserClubEventsCleanTask @Inject constructor() : RepoCleanTask() {

    @Inject lateinit var clubEventDataMapper: ClubEventDataMapper

    /**
     * The deletion runs before the reset, so a failed delete leaves the timestamp unchanged.
     */
    override suspend fun clean() {
        DeleteAllClubEvents().execute()
        SyncTimestampTracker.resetTimestamp(SyncTimestampTracker.Options.BOOKED_CLUB_EVENT)
    }
}
