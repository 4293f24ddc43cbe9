/*
 * Retrofit API for achievements changed since a sync point, fetched one page at a time.
 */
package velrato.android.common.domain.api.achievementinstance.client

import velrato.android.common.data.api.response.ResultListResponse
import velrato.android.common.domain.api.achievementinstance.jsonmodel.AchievementInstanceJsonModel
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface AchievementInstanceApiClient {
    /**
     * sync_from is an Int here, unlike the Long in the definition client; page selects the result
     * page, and a non-2xx reply comes back inside the Response.
     */
    @GET("achievement")
    suspend fun get(@Query("sync_from") since: Int, @Query("page") page: Int): Response<ResultListResponse<AchievementInstanceJsonModel>>
}
