package velrato.android.virtuagym.domain.api.challenge.request

import velrato.android.common.data.api.request.ApiRequestGet

/** GET user/{userId}/challenge/joined: the challenges the user joined. */
class JoinedChallengeForLoggedInUserRequestGet(val activeUserId: Number) : ApiRequestGet() {
    override fun getUrl() = "user/$activeUserId/challenge/joined"
}
