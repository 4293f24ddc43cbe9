/*
 * Retrofit endpoints for a member's credits in a club. They list the credits, read the credit
 * history and write a credit with PUT.
 */
package velrato.android.coaching.domain.api.credit.client

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import velrato.android.coaching.domain.api.credit.jsonmodel.ClubMemberCreditJsonModel
import velrato.android.coaching.domain.api.credit.response.ClubMemberCreditGetResponse
import velrato.android.coaching.domain.api.credit.response.ClubMemberCreditHistoryGetResponse

interface ClubMemberCreditApiClient {
    /**
     * active is sent as a number, not as a boolean.
     */
    @GET("club/{clubId}/member/{memberId}/credits")
    suspend fun getCredits(
        @Path("clubId") clubId: Long,
        @Path("memberId") memberId: Long,
        @Query("active") active: Int
    ): Response<ClubMemberCreditGetResponse>

    /**
     * Both type and sync_from are required query parameters, so they are sent on every history
     * call.
     */
    @GET("club/{clubId}/member/{memberId}/credits/history")
    suspend fun getHistory(
        @Path("clubId") clubId: Long,
        @Path("memberId") memberId: Long,
        @Query("type") type: String,
        @Query("sync_from") syncFrom: Long
    ): Response<ClubMemberCreditHistoryGetResponse>

    /**
     * The whole credit model is the JSON body. club_id and member_id appear both in the path and
     * in the body, and nothing here checks that they match.
     */
    @PUT("club/{clubId}/member/{memberId}/credits")
    suspend fun putCredit(
        @Path("clubId") clubId: Long,
        @Path("memberId") memberId: Long,
        @Body body: ClubMemberCreditJsonModel
    ): Response<Void>
}
