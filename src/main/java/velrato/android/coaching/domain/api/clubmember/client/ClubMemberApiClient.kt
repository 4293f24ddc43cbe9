package velrato.android.coaching.domain.api.clubmember.client

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import velrato.android.coaching.domain.api.clubmember.permission.response.MemberPermissionsGetResponse

interface ClubMemberApiClient {
    @GET("club/{clubId}/member/{memberId}/permissions")
    suspend fun getPermissions(
        @Path("memberId") memberId: Long,
        @Path("clubId") clubId: Long
    ): Response<MemberPermissionsGetResponse>
}
