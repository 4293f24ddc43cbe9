/*
 * Declares the Retrofit calls for challenges. A PUT sends a join flag for a user while acting as a
 * club. A paged GET returns the challenge's ranking for a rank option.
 */
package velrato.android.common.domain.api.challenge.client

import velrato.android.common.data.api.response.ResultListResponse
import velrato.android.common.domain.api.challenge.jsonmodel.ChallengeRankingJsonModel
import velrato.android.common.domain.api.challenge.requestbody.ChallengeJoinRequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ChallengeApiClient {

    @PUT("challenge/{challengeId}/join")
    suspend fun joinChallenge(
            @Path("challengeId") challengeId: Long,
            @Query("act_as_club") activeUserId: Long,
            @Query("user_id") userId: Long,
            @Body body: ChallengeJoinRequestBody
    ): Response<Void>

    /**
     * The page and limit pick the slice of the ranking, and the rows come back inside a
     * ResultListResponse of ranking models.
     */
    @GET("challenge/{challengeId}/ranking")
    suspend fun getChallengeRankings(
            @Path("challengeId") challengeId: Long,
            @Query("rank_option") rankOption: String,
            @Query("limit") limit: Int,
            @Query("page") page: Int
    ): Response<ResultListResponse<ChallengeRankingJsonModel>>
}
