/*
 * Clears club goals by deleting every stored goal row. It then resets the CLUB_GOALS sync
 * timestamp through the base class's resetSyncTimestamp helper, after the rows are gone.
 */
package velrato.android.common.domain.cleaner.task.club

import velrato.android.common.domain.cleaner.task.RepoCleanTask
import velrato.android.common.domain.db.clubgoal.ClubGoalDataMapper
import velrato.android.common.domain.db.clubgoal.operation.DeleteAllClubGoals
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import javax.inject.Inject

class ClubGoalsCleanTask @Inject constructor() : RepoCleanTask() {
    @Inject
    lateinit var dataMapper: ClubGoalDataMapper

    override suspend fun clean() {
        DeleteAllClubGoals().execute()
        resetSyncTimestamp(CommonSyncTimestampTracker.Options.CLUB_GOALS)
    }
}
