/*
 * Gathers message-related network calls in two styles: suspend functions that use the injected
 * Retrofit client directly, and Rx Singles built on the inherited executeApiRequest. Injected
 * mappers and parsers turn the JSON models into domain objects. The lateinit fields must be
 * injected before any method runs, or access throws. getByRemoteId passes this instance to
 * GetByRemoteIdOnSubscribe, which reads its retrofitApiClient and messageMapper.
 */
package velrato.android.common.domain.api.message.requester

import androidx.annotation.IntRange
import velrato.android.common.data.api.RetrofitApiClient
import velrato.android.common.data.api.jsonModel.MapJsonModelsToEntities
import velrato.android.common.data.api.request.ApiRequest
import velrato.android.common.data.api.requester.ApiRequester
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.data.json.ParseApiResponseToJsonModels
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.api.message.request.MessageLikersApiRequestGet
import velrato.android.common.domain.api.usercompact.response.UserCompactApiResponseParser
import velrato.android.common.domain.model.message.Message
import velrato.android.common.domain.model.message.MessageMapper
import velrato.android.common.domain.model.usercompact.UserCompact
import velrato.android.common.domain.model.usercompact.UserCompactMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rx.Single
import javax.inject.Inject
import kotlin.math.max

class MessageRequester @Inject constructor() : ApiRequester() {

    @Inject
    lateinit var messageMapper: MessageMapper

    @Inject
    lateinit var userCompactApiResponseParser: UserCompactApiResponseParser

    @Inject
    lateinit var userCompactMapper: UserCompactMapper

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var retrofitApiClient: RetrofitApiClient

    /**
     * The call runs on Dispatchers.IO, so it can be awaited from the main dispatcher. The user id
     * comes from userDetails.prefsUserId, and limit is passed before page in the argument list.
     */
    suspend fun getFromGroups(
        groupId: Int,
        @IntRange(from = 1) page: Int,
        @IntRange(from = 1) limit: Int
    ): List<Message> = withContext(Dispatchers.IO) {
        // Limit and page are clamped to at least 1
        val response = retrofitApiClient.groupApi.getGroupMessages(
            groupId, userDetails.prefsUserId, max(1, limit), max(page, 1)
        )
        // A missing body or a null result gives an empty list rather than an error.
        val messages = response.body()?.result
        messageMapper.fromJsonModels(messages ?: emptyList())
    }

    fun getLikers(
        messageId: Long,
        @IntRange(from = 1) page: Int,
        @IntRange(from = 1) limit: Int
    ): Single<List<UserCompact>> {
        // The response is parsed into JSON models by userCompactApiResponseParser and then mapped
        // to UserCompact. Here page and limit are passed through unclamped, so page 0 stays 0.
        return executeApiRequest(MessageLikersApiRequestGet(messageId, page, limit))
            .map(ParseApiResponseToJsonModels(userCompactApiResponseParser))
            .map(MapJsonModelsToEntities(userCompactMapper))
    }

    /**
     * Nothing is fetched until subscription, and each subscription repeats the request.
     */
    fun getByRemoteId(remoteId: Int): Single<Message> = Single.create(GetByRemoteIdOnSubscribe(this, remoteId))

    /**
     * Forwards any ApiRequest unchanged to executeApiRequest.
     */
    fun sendRequest(request: ApiRequest): Single<ApiResponse> = executeApiRequest(request)
}
