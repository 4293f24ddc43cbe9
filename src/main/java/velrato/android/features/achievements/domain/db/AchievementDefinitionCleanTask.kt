/*
 * Clean task that empties the local achievement definition store and then resets the
 * ACHIEVEMENT_DEFINITION sync timestamp, so the next definition fetch no longer sends the old sync
 * time.
 */
package velrato.android.features.achievements.domain.db

import velrato.android.common.domain.cleaner.task.RepoCleanTask
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.features.achievements.domain.db.achievementdefinition.AchievementDefinitionDataMapper
import velrato.android.features.achievements.domain.db.achievementdefinition.operation.DeleteAllAchievementDefinitions

import javax.inject.Inject

class AchievementDefinitionCleanTask @Inject constructor() : RepoCleanTask() {

    @Inject
    lateinit var achievementDefinitionDataMapper: AchievementDefinitionDataMapper

    override suspend fun clean(){
        DeleteAllAchievementDefinitions().execute()
        // This runs after the delete, so it is skipped if the delete throws.
        resetSyncTimestamp(CommonSyncTimestampTracker.Options.ACHIEVEMENT_DEFINITION)
    }
}
