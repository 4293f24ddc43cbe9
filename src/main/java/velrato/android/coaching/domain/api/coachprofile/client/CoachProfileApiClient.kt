/*
 * Retrofit endpoints for coach profiles. They read one profile for a club, read all of a coach's
 * profiles, and create (POST) or replace (PUT) the profile on the same path with the same body
 * type.
 */
package velrato.android.coaching.domain.api.coachprofile.client

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import velrato.android.coaching.domain.api.coachprofile.requestbody.CoachProfileRequestBody
import velrato.android.coaching.domain.api.coachprofile.response.CoachProfileDetailGetResponse
import velrato.android.coaching.domain.api.coachprofile.response.CoachProfileGetResponse

interface CoachProfileApiClient {
    /**
     * generate_pre_signed_url is sent as the literal true or false on every call.
     */
    @GET("coach/{coachId}/profile")
    suspend fun getCoachProfile(
        @Path("coachId") coachId: Long,
        @Query("club_id") clubId: Long,
        @Query("generate_pre_signed_url") generatePreSignedUrl: Boolean
    ): Response<CoachProfileDetailGetResponse>

    @GET("coach/{coachId}/profiles")
    suspend fun getCoachProfiles(@Path("coachId") coachId: Long): Response<CoachProfileGetResponse>

    /**
     * Response<Void?> has no body, so only the HTTP status shows whether the call succeeded.
     */
    @POST("coach/{coachId}/profile")
    suspend fun post(@Path("coachId") coachId: Long, @Body body: CoachProfileRequestBody): Response<Void?>

    @PUT("coach/{coachId}/profile")
    suspend fun put(@Path("coachId") coachId: Long, @Body body: CoachProfileRequestBody): Response<Void?>
}
