/*
 * Deletes every stored social update and then resets the social-updates sync timestamp. The reset
 * goes through the app's own SyncTimestampTracker rather than the inherited resetSyncTimestamp
 * helper.
 */
package velrato.android.virtuagym.domain.cleaner.task

import velrato.android.common.domain.cleaner.task.RepoCleanTask
import velrato.android.virtuagym.domain.db.socialupdate.SocialUpdateDataMapper
import velrato.android.virtuagym.domain.db.socialupdate.operation.DeleteAllSocialUpdates
import velrato.android.virtuagym.domain.sync.timestamptracker.SyncTimestampTracker
import javax.inject.Inject

class SocialUpdateCleanTask @Inject constructor() : RepoCleanTask() {

    @Inject
    lateinit var socialUpdateDataMapper: SocialUpdateDataMapper

    override suspend fun clean() {
        DeleteAllSocialUpdates().execute()
        SyncTimestampTracker.resetTimestamp(SyncTimestampTracker.Options.SOCIAL_UPDATES)
    }
}
