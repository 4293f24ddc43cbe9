package velrato.android.virtuagym.domain.api.clubevent.client

import velrato.android.virtuagym.domain.api.clubevent.response.ClubEventsResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface ClubEventApiClient {
    /** The classes the user booked. */
    @GET("user/{userId}/event")
    suspend fun getClubEvents(@Path("userId") userId: Long): Response<ClubEventsResponse>

    /** The classes a coach client booked. */
    @GET("member/{memberId}/event")
    suspend fun getMemberClubEvents(@Path("memberId") memberId: Long): Response<ClubEventsResponse>
}
