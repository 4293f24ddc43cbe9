/*
 * An ApiRequester that gets a compact-user parser, a mapper and the user details through field
 * injection. It declares no methods of its own.
 */
package velrato.android.common.domain.api.userfollowings.requester

import velrato.android.common.data.api.requester.ApiRequester
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.api.usercompact.response.UserCompactApiResponseParser
import velrato.android.common.domain.model.usercompact.UserCompactMapper
import javax.inject.Inject

class UserFollowingsRequester @Inject constructor() : ApiRequester() {
    /**
     * These lateinit fields throw if they are read before field injection has run.
     */
    @Inject lateinit var userCompactApiResponseParser: UserCompactApiResponseParser
    @Inject lateinit var userCompactMapper: UserCompactMapper
    @Inject lateinit var userDetails: UserDetails
}
