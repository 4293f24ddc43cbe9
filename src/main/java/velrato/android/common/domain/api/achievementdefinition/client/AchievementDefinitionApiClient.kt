/*
 * Retrofit API for achievement definitions changed since a sync point.
 */
package velrato.android.common.domain.api.achievementdefinition.client

import velrato.android.common.data.api.response.ResultListResponse
import velrato.android.common.domain.api.achievementdefinition.jsonmodel.AchievementDefinitionJsonModel
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface AchievementDefinitionApiClient {
    /**
     * As a suspend call returning Retrofit's Response, a non-2xx reply arrives as a value to
     * inspect instead of an exception; since is sent as sync_from.
     */
    @GET("achievement/definition")
    suspend fun get(@Query("sync_from") since: Long): Response<ResultListResponse<AchievementDefinitionJsonModel>>
}
