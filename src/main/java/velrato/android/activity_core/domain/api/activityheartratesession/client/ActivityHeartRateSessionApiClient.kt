/*
 * Retrofit GET of the heart rate record of one activity, addressed by its remote id in the path; a
 * null user or club id leaves that query parameter out.
 */
package velrato.android.activity_core.domain.api.activityheartratesession.client

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import velrato.android.activity_core.domain.api.activityheartratesession.response.ActivityHeartRateGetResponse

interface ActivityHeartRateSessionApiClient {
    @GET("activity/{activityId}/heart_rate")
    suspend fun get(
        @Path("activityId") activityRemoteId: Long,
        @Query("client_user_id") userId: Long?,
        @Query("act_as_club") clubId: Long?
    ): Response<ActivityHeartRateGetResponse>
}
