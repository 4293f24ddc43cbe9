/*
 * Declares a Retrofit suspend GET on foodplan with sync_from always sent; client_user_id and
 * club_id are sent only when non-null, since Retrofit leaves out null query values.
 */
package velrato.android.common.domain.api.foodplan.client

import velrato.android.common.domain.api.foodplan.response.FoodPlanGetResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface FoodPlanApiClient {
    @GET("foodplan")
    suspend fun get(
            @Query("sync_from") timestamp: Long,
            @Query("client_user_id") clientUserId: Long? = null,
            @Query("club_id") clubId: Long? = null
    ): Response<FoodPlanGetResponse>
}
