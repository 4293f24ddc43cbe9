package velrato.android.virtuagym.domain.api.challenge.request

import velrato.android.common.data.api.request.ApiRequestGet

/** GET user/{userId}/challenge/joined?viewer_id=: another user's joined challenges, as the viewer may see them. */
class JoinedChallengeForOtherUserRequestGet(val activeUserId: Number, val viewerId: Number) : ApiRequestGet() {
    override fun getUrl() = "user/$activeUserId/challenge/joined?viewer_id=$viewerId"
}
