/*
 * Fetches achievement definitions from the remote API, sending the last recorded sync time for the
 * ACHIEVEMENT_DEFINITION option, and turns each response item into a domain model with the
 * injected mapper.
 */
package velrato.android.features.achievements.domain.api.achievementdefinition.requester

import velrato.android.common.data.api.RetrofitApiClient
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.common.extensions.mapResponseList
import velrato.android.features.achievements.domain.model.achievementdefinition.AchievementDefinition
import velrato.android.features.achievements.domain.model.achievementdefinition.AchievementDefinitionMapper

import javax.inject.Inject

class AchievementDefinitionRequester @Inject constructor() {

    @Inject
    lateinit var mapper: AchievementDefinitionMapper

    @Inject
    lateinit var apiClient: RetrofitApiClient

    suspend fun fetchAchievementDefinitions(): List<AchievementDefinition>{
        val sync = CommonSyncTimestampTracker.getLastSyncTimestamp(CommonSyncTimestampTracker.Options.ACHIEVEMENT_DEFINITION)
        // Only the seconds value of the stored sync time is passed as the request argument.
        val timestamp = sync.seconds
        return apiClient.achievementDefinitionApiClient.get(timestamp).mapResponseList(mapper)
    }
}
