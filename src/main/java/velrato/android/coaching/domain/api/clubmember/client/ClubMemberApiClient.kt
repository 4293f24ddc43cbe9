/*
 * Retrofit endpoints under club/{clubId}/member/{memberId}. They read a member's permissions and
 * coaches, and link or unlink a coach by the coach's member id.
 */
package velrato.android.coaching.domain.api.clubmember.client

import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import velrato.android.coaching.domain.api.clubmember.coaches.response.ClubMemberCoachesGetResponse
import velrato.android.coaching.domain.api.clubmember.permission.response.MemberPermissionsGetResponse

interface ClubMemberApiClient {
    @GET("club/{clubId}/member/{memberId}/permissions")
    suspend fun getPermissions(
        @Path("memberId") memberId: Long,
        @Path("clubId") clubId: Long
    ): Response<MemberPermissionsGetResponse>

    @GET("club/{clubId}/member/{memberId}/coaches")
    suspend fun getCoaches(@Path("clubId") clubId: Long, @Path("memberId") memberId: Long): Response<ClubMemberCoachesGetResponse>

    /**
     * PUT and DELETE on the same path add and remove the link. Response<Unit> carries only the
     * status.
     */
    @PUT("club/{clubId}/member/{memberId}/coaches/{coachMemberId}")
    suspend fun addCoach(
        @Path("clubId") clubId: Long,
        @Path("memberId") memberId: Long,
        @Path("coachMemberId") coachMemberId: Long
    ): Response<Unit>

    @DELETE("club/{clubId}/member/{memberId}/coaches/{coachMemberId}")
    suspend fun removeCoach(
        @Path("clubId") clubId: Long,
        @Path("memberId") memberId: Long,
        @Path("coachMemberId") coachMemberId: Long
    ): Response<Unit>
}
