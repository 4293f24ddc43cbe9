/*
 * Fetches social updates and their likers through the base requester and turns each reply into
 * entities in two steps. A parser reads the JSON models, and a mapper maps them to SocialUpdate or
 * UserCompact. Streams and likers each use their own parser and mapper pair. sendRequest passes
 * any request through and returns the raw ApiResponse.
 */
package velrato.android.common.domain.api.socialupdate.requester

import velrato.android.common.data.api.jsonModel.MapJsonModelsToEntities
import velrato.android.common.data.api.request.ApiRequest
import velrato.android.common.data.api.requester.ApiRequester
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.data.json.ParseApiResponseToJsonModels
import velrato.android.common.domain.api.socialupdate.request.SocialUpdateLikersApiRequestGet
import velrato.android.common.domain.api.socialupdate.request.SocialUpdateUserApiRequestGet
import velrato.android.common.domain.api.socialupdate.response.SocialUpdateApiResponseParser
import velrato.android.common.domain.api.socialupdate.response.SocialUpdateDetailApiResponseParser
import velrato.android.common.domain.api.usercompact.response.UserCompactApiResponseParser
import velrato.android.common.domain.model.socialupdate.SocialUpdate
import velrato.android.common.domain.model.socialupdate.SocialUpdateMapper
import velrato.android.common.domain.model.usercompact.UserCompact
import velrato.android.common.domain.model.usercompact.UserCompactMapper
import rx.Single
import javax.inject.Inject

open class SocialUpdateRequester @Inject constructor() : ApiRequester() {

    /** The community stream filters, in the order the stream's spinner shows them. */
    enum class ContentType(val technicalName: String) {
        /**
         * technicalName is the value SocialUpdateUserApiRequestGet sends as the content query
         * parameter. Renaming a constant leaves the request unchanged, but changing this string
         * changes what the server receives.
         */
        ALL("all"),
        YOU("you")
    }

    @Inject lateinit var socialUpdateApiResponseParser: SocialUpdateApiResponseParser
    @Inject lateinit var socialUpdateDetailApiResponseParser: SocialUpdateDetailApiResponseParser
    @Inject lateinit var socialUpdateMapper: SocialUpdateMapper
    @Inject lateinit var userCompactApiResponseParser: UserCompactApiResponseParser
    @Inject lateinit var userCompactMapper: UserCompactMapper

    fun getSocialUpdates(request: SocialUpdateUserApiRequestGet): Single<List<SocialUpdate>> = executeApiRequest(request)
        .map(ParseApiResponseToJsonModels(socialUpdateApiResponseParser))
        .map(MapJsonModelsToEntities(socialUpdateMapper))

    fun sendRequest(request: ApiRequest): Single<ApiResponse> = executeApiRequest(request)

    /**
     * Builds the likers request itself from the remote id, page and limit, then parses the reply
     * as user-compact models, so each liker comes back as a UserCompact.
     */
    fun getLikers(remoteId: Long, page: Int, limit: Int): Single<List<UserCompact>> =
        executeApiRequest(SocialUpdateLikersApiRequestGet(remoteId, page, limit))
            .map(ParseApiResponseToJsonModels(userCompactApiResponseParser))
            .map(MapJsonModelsToEntities(userCompactMapper))
}
