/*
 * Retrofit calls for plan instances: a GET of those changed since a sync time, where null user and
 * club ids are left out, and a DELETE of one instance by its remote id.
 */
package velrato.android.activity_core.domain.api.planinstance.client

import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import velrato.android.activity_core.domain.api.planinstance.response.PlanInstanceGetResponse

interface PlanInstanceApiClient {
    @GET("plan/instance")
    suspend fun get(
        @Query("sync_from") timestamp: Long,
        @Query("client_user_id") userId: Long?,
        @Query("act_as_club") clubId: Long?
    ): Response<PlanInstanceGetResponse>

    /**
     * Here user_id is a required, non-null parameter, unlike on the GET.
     */
    @DELETE("plan/instance/{id}")
    suspend fun delete(@Path("id") remoteId: Long, @Query("user_id") userId: Long): Response<Unit>
}
