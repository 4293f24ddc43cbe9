/*
 * Searches users by text and turns each page of the response into UserCompact domain objects.
 */
package velrato.android.common.domain.api.usersearch.requester

import rx.Single
import velrato.android.common.data.api.requester.ApiRequester
import velrato.android.common.domain.api.usercompact.response.UserCompactApiResponseParser
import velrato.android.common.domain.api.usersearch.request.UserSearchApiRequestGet
import velrato.android.common.domain.model.usercompact.UserCompact
import velrato.android.common.domain.model.usercompact.UserCompactMapper
import javax.inject.Inject

class UserSearchRequester @Inject constructor() : ApiRequester() {
    @Inject lateinit var userCompactApiResponseParser: UserCompactApiResponseParser
    @Inject lateinit var userCompactMapper: UserCompactMapper

    /**
     * Builds the request, runs it through executeApiRequest, and then parses and maps the body. A
     * parse or mapping exception inside map fails the Single instead of producing a partial list.
     */
    fun searchUsers(query: String, page: Int, limit: Int): Single<List<UserCompact>> = executeApiRequest(UserSearchApiRequestGet(query, page, limit))
        .map { userCompactMapper.mapList(userCompactApiResponseParser.parse(it)) }
}
