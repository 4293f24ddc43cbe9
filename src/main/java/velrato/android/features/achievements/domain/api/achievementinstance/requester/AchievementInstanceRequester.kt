/*
 * Fetches achievement instances from the remote API and maps each response item to a domain model;
 * unlike the definition requester, it sends no sync timestamp.
 */
package velrato.android.features.achievements.domain.api.achievementinstance.requester

import velrato.android.common.data.api.RetrofitApiClient
import velrato.android.common.extensions.mapResponseList
import velrato.android.features.achievements.domain.model.achievementinstance.AchievementInstance
import velrato.android.features.achievements.domain.model.achievementinstance.AchievementInstanceMapper

import javax.inject.Inject

class AchievementInstanceRequester @Inject constructor() {

    @Inject
    lateinit var mapper: AchievementInstanceMapper

    @Inject
    lateinit var apiClient: RetrofitApiClient

    suspend fun fetchAchievementInstances(): List<AchievementInstance>{
        // The arguments 0 and 1 are fixed, so every call sends the same request.
        return apiClient.achievementInstanceApiClient.get(0, 1).mapResponseList(mapper)
    }
}
