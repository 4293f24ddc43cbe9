/*
 * Runs a club-goal request through the base requester's executeApiRequest. It returns the result
 * as is; this method does no parsing or mapping.
 */
package velrato.android.common.domain.api.clubgoal.requester

import velrato.android.common.data.api.requester.ApiRequester
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.api.clubgoal.request.ClubGoalApiRequestGet
import velrato.android.common.domain.api.clubgoal.response.ClubGoalApiResponseParser
import velrato.android.common.domain.model.clubgoal.ClubGoalMapper
import javax.inject.Inject

class ClubGoalRequester @Inject constructor() : ApiRequester() {

    @Inject lateinit var apiResponseParser: ClubGoalApiResponseParser
    @Inject lateinit var mapper: ClubGoalMapper
    @Inject lateinit var userDetails: UserDetails

    /**
     * The user id travels in the request's URL.
     */
    fun requestClubGoals(request: ClubGoalApiRequestGet) = executeApiRequest(request)
}
