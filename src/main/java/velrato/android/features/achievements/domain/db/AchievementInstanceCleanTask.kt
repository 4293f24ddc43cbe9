/*
 * Clean task that deletes every stored achievement instance and then resets the
 * ACHIEVEMENT_INSTANCE sync timestamp through the base class helper.
 */
package velrato.android.features.achievements.domain.db

import velrato.android.common.domain.cleaner.task.RepoCleanTask
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.features.achievements.domain.db.achievementinstance.AchievementInstanceDataMapper
import velrato.android.features.achievements.domain.db.achievementinstance.operation.DeleteAllAchievementInstances

import javax.inject.Inject

class AchievementInstanceCleanTask @Inject constructor() : RepoCleanTask() {

    @Inject
    lateinit var achievementInstanceDataMapper: AchievementInstanceDataMapper

    override suspend fun clean(){
        // The delete comes first; the timestamp reset is reached only if it completes.
        DeleteAllAchievementInstances().execute()
        resetSyncTimestamp(CommonSyncTimestampTracker.Options.ACHIEVEMENT_INSTANCE)
    }
}
