/*
 * Fetches all achievement definitions from the API and replaces the stored definitions with them.
 * The network call suspends, and the database replace runs as a Single through runSingleAsync.
 * AchievementSyncTask calls this before downloading instances.
 */
package velrato.android.features.achievements.domain.sync

import velrato.android.common.extensions.runSingleAsync
import velrato.android.features.achievements.domain.api.achievementdefinition.requester.AchievementDefinitionRequester
import velrato.android.features.achievements.domain.db.achievementdefinition.AchievementDefinitionDataMapper
import velrato.android.features.achievements.domain.db.achievementdefinition.operation.ReplaceAchievementDefinition
import javax.inject.Inject

open class DownloadAchievementDefinitions @Inject constructor() {

    @Inject
    lateinit var achievementDefinitionRequester: AchievementDefinitionRequester

    @Inject
    lateinit var achievementDefinitionDataMapper: AchievementDefinitionDataMapper

    suspend fun download() {
        // If this request throws, nothing is replaced.
        val list = achievementDefinitionRequester.fetchAchievementDefinitions()

        ReplaceAchievementDefinition(list)
            .toSingle()
            .runSingleAsync()
    }
}
