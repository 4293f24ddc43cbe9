/*
 * Declares Retrofit suspend calls that fetch one message and post a message, with an optional
 * image, either to a user or to a group. Both posts are PUTs that send a MessagePutRequestBody and
 * read a MessagePutResponse.
 */
package velrato.android.common.domain.api.message.client

import velrato.android.common.data.api.response.ResultListResponse
import velrato.android.common.domain.api.message.jsonmodel.MessageJsonModel
import velrato.android.common.domain.api.message.requestbody.MessagePutRequestBody
import velrato.android.common.domain.api.message.respone.MessagePutResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface MessageApiClient {

    @GET("message/{messageId}")
    suspend fun getMessage(@Path("messageId") messageId: Int): Response<ResultListResponse<MessageJsonModel>>

    @PUT("user/{userId}/message")
    suspend fun postMessageToUser(@Body body: MessagePutRequestBody, @Path("userId") targetUserId: Long): Response<MessagePutResponse>

    /**
     * For group posts, the group id goes in the path and the posting user's id goes in the user_id
     * query value.
     */
    @PUT("group/{groupId}/message")
    suspend fun postMessageToGroup(@Body body: MessagePutRequestBody, @Path("groupId") groupId: Long, @Query("user_id") userId: Long): Response<MessagePutResponse>
}
