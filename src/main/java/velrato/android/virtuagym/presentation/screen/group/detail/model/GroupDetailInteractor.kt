/*
 * Fetches a group's details with its first page of messages, and sends join or leave requests for
 * the current user. retrieveRemote runs on the IO dispatcher and parses the API response into one
 * Group. It then calls retrieveMessages, which only queries the server when the group is joined or
 * joinable. Both results are returned together in Result.
 */
package velrato.android.virtuagym.presentation.screen.group.detail.model

import velrato.android.common.extensions.runSingleAsync

import velrato.android.common.data.api.RetrofitApiClient
import velrato.android.common.data.api.jsonModel.MapJsonModelsToEntities
import velrato.android.common.data.json.ParseApiResponseToJsonModels
import velrato.android.common.data.rxjava.GetOne
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.api.group.request.GroupDetailApiRequestGet
import velrato.android.common.domain.api.group.requestbody.GroupJoinRequestBody
import velrato.android.common.domain.api.group.requester.GroupRequester
import velrato.android.common.domain.api.message.requester.MessageRequester
import velrato.android.common.domain.model.group.Group
import velrato.android.common.domain.model.message.Message
import velrato.android.virtuagym.domain.db.group.GroupDataMapper
import velrato.android.virtuagym.domain.db.group.GroupRepository

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.Response

class GroupDetailInteractor @Inject constructor() {

    @Inject
    lateinit var groupRepository: GroupRepository

    @Inject
    lateinit var groupRequester: GroupRequester

    @Inject
    lateinit var messageRequester: MessageRequester

    @Inject
    lateinit var groupDataMapper: GroupDataMapper

    @Inject
    lateinit var apiClient: RetrofitApiClient

    @Inject
    lateinit var userDetails: UserDetails

    suspend fun joinGroup(groupId: Long, joinGroup: Boolean): Response<Void> {
        val groupApi = apiClient.groupApi
        val user = userDetails.prefsUserId
        // true is sent as 1 and false as 0, so one call serves both joining and leaving.
        val joinStatus = GroupJoinRequestBody(if (joinGroup) 1 else 0)
        return groupApi.joinGroup(groupId, user, joinStatus)
    }

    /**
     * Returns an empty list with no network call when group is null or is neither joined nor
     * joinable; otherwise it requests the given page at 30 messages per page, with the id narrowed
     * to Int.
     */
    suspend fun retrieveMessages(group: Group?, page: Int): List<Message> =
        if (group != null && (group.isJoined || group.isJoinable)) {
            messageRequester.getFromGroups(group.id.toInt(), page, 30)
        } else {
            emptyList()
        }

    suspend fun retrieveRemote(groupId: Int): Result = withContext(Dispatchers.IO) {
        // The raw response is parsed into JSON models, mapped to Group entities and reduced to
        // one; a null group skips the message fetch below.
        val group = (groupRequester.executeApiRequest(
                GroupDetailApiRequestGet(
                    groupId.toLong(),
                    groupRequester.userDetails.prefsUserId
                )
            )
                .map(ParseApiResponseToJsonModels(groupRequester.detailApiResponseParser))
                .map(MapJsonModelsToEntities(groupRequester.groupMapper))
                .map(GetOne<Group>())).runSingleAsync()

        val newsPage: List<Message> = if (group != null) retrieveMessages(group, 1) else listOf()

        Result(group, newsPage)
    }

    /**
     * An inner class, so an instance only exists through an interactor, as retrieveRemote creates
     * it.
     */
    inner class Result(val group: Group?, val messages: List<Message>)
}
