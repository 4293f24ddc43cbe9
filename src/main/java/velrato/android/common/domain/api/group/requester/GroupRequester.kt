/*
 * Runs group requests through the base requester and turns each reply into Group entities in two
 * steps. The injected GroupApiResponseParser reads the JSON models, and GroupMapper maps them to
 * entities. requestGroups and searchGroups only build a GroupsApiRequestGet and hand it to
 * requestJoinedGroups.
 */
package velrato.android.common.domain.api.group.requester

import velrato.android.common.data.api.jsonModel.MapJsonModelsToEntities
import velrato.android.common.data.api.request.ApiRequest
import velrato.android.common.data.api.requester.ApiRequester
import velrato.android.common.data.json.ParseApiResponseToJsonModels
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.api.group.request.GroupsApiRequestGet
import velrato.android.common.domain.api.group.response.GroupApiResponseParser
import velrato.android.common.domain.api.group.response.GroupDetailApiResponseParser
import velrato.android.common.domain.model.group.Group
import velrato.android.common.domain.model.group.GroupMapper
import rx.Single
import javax.inject.Inject

class GroupRequester @Inject constructor() : ApiRequester() {

    @Inject lateinit var apiResponseParser: GroupApiResponseParser
    @Inject lateinit var detailApiResponseParser: GroupDetailApiResponseParser
    @Inject lateinit var groupMapper: GroupMapper
    @Inject lateinit var userDetails: UserDetails

    /**
     * Accepts any request whose reply carries a result list of groups, not just the joined-groups
     * request; the other two methods reuse this parse-and-map chain.
     */
    fun requestJoinedGroups(request: ApiRequest): Single<List<Group>> = executeApiRequest(request)
            .map(ParseApiResponseToJsonModels(apiResponseParser))
            .map(MapJsonModelsToEntities(groupMapper))

    /**
     * The page size is fixed at 30 here, whereas searchGroups lets the caller set the limit and
     * always passes a null club id.
     */
    fun requestGroups(query: String?, page: Int, clubId: Long?): Single<List<Group>> =
            requestJoinedGroups(GroupsApiRequestGet(query, page, 30, clubId))

    fun searchGroups(query: String, page: Int, limit: Int): Single<List<Group>> =
            requestJoinedGroups(GroupsApiRequestGet(query, page, limit, null))
}
