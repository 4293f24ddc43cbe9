/*
 * Retrofit interface that fetches a coach's clients.
 */
package velrato.android.coaching.domain.api.client.client

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import velrato.android.coaching.domain.api.client.response.CoachClientGetResponse

interface CoachClientApiClient {
    /**
     * nextPage adds any extra query parameters next to limit, max_results and act_as_coach; an
     * empty map adds none.
     */
    @GET("coach/{coachId}/clients")
    suspend fun get(
        @Path("coachId") coachId: Long,
        @Query("limit") limit: Int,
        @Query("max_results") maxResults: Long,
        @Query("act_as_coach") actAsCoach: Long,
        @QueryMap nextPage: Map<String, String>
    ): Response<CoachClientGetResponse>
}
