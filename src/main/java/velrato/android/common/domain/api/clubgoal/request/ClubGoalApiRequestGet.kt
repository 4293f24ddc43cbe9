/*
 * GETs the club goals of one user from user/{userId}/club_goals.
 */
package velrato.android.common.domain.api.clubgoal.request

import velrato.android.common.data.api.request.ApiRequestGet

class ClubGoalApiRequestGet(val userId: Long) : ApiRequestGet() {
    override fun getUrl() = "user/$userId/club_goals"
}
