/*
 * Retrofit GET of the activities changed since a sync time, one page at a time with a page-size
 * limit; the unit, client and club parameters default to null, and Retrofit leaves null queries
 * out of the URL.
 */
package velrato.android.activity_core.domain.api.activity.client

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import velrato.android.activity_core.domain.api.activity.response.ActivityGetResponse

interface ActivityApiClient {
    @GET("activity")
    suspend fun get(
        @Query("sync_from") timestamp: Long,
        @Query("limit") limit: Int,
        @Query("page") page: Int,
        @Query("distance_unit_type") distanceUnit: String? = null,
        @Query("weight_unit_type") weightUnit: String? = null,
        @Query("client_user_id") clientUserId: Long? = null,
        @Query("act_as_club") clubId: Long? = null
    ): Response<ActivityGetResponse>
}
