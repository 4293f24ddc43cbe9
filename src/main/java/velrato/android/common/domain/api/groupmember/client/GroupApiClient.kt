/*
 * Declares Retrofit suspend calls that fetch a group's messages, join a group and fetch a group's
 * members. The message and member lists come back as ResultListResponse of the matching JSON
 * models. The join call sends a GroupJoinRequestBody as its PUT body and expects no body back.
 */
package velrato.android.common.domain.api.groupmember.client

import velrato.android.common.data.api.response.ResultListResponse
import velrato.android.common.domain.api.group.requestbody.GroupJoinRequestBody
import velrato.android.common.domain.api.groupmember.jsonmodel.GroupMemberJsonModel
import velrato.android.common.domain.api.message.jsonmodel.MessageJsonModel
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface GroupApiClient {

    @GET("group/{groupId}/message")
    suspend fun getGroupMessages(
            @Path("groupId") groupId: Int,
            @Query("user_id") userId: Long,
            @Query("limit") limit: Int,
            @Query("page") page: Int
    ): Response<ResultListResponse<MessageJsonModel>>

    /**
     * Response<Void> carries only the status and headers, so callers can judge the outcome only by
     * its code.
     */
    @PUT("group/{groupId}/join")
    suspend fun joinGroup(@Path("groupId") groupId: Long, @Query("user_id") userId: Long, @Body body: GroupJoinRequestBody): Response<Void>

    @GET("group/{groupId}/member")
    suspend fun getGroupMembers(@Path("groupId") groupId: Long, @Query("limit") limit: Int, @Query("page") page: Int): Response<ResultListResponse<GroupMemberJsonModel>>
}
