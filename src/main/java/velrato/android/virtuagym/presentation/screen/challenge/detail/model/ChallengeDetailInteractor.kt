/*
 * Sends a challenge join request through the Retrofit challenges API, with a 1 or 0 flag and user
 * ids taken from the injected user details.
 */
package velrato.android.virtuagym.presentation.screen.challenge.detail.model

import velrato.android.common.data.api.RetrofitApiClient
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.api.challenge.client.ChallengeApiClient
import velrato.android.common.domain.api.challenge.requestbody.ChallengeJoinRequestBody
import velrato.android.virtuagym.domain.api.challenge.ChallengeRequester
import retrofit2.Response
import javax.inject.Inject

/**
 * Dependencies are field-injected after construction, so calling joinChallenge before injection
 * throws UninitializedPropertyAccessException.
 */
class ChallengeDetailInteractor @Inject constructor() {
    @Inject lateinit var challengeRequester: ChallengeRequester
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var apiClient: RetrofitApiClient

    suspend fun joinChallenge(challengeId: Long, isJoined: Boolean): Response<Void> {
        // The isJoined flag becomes 1 when true and 0 when false, and the raw Response is returned
        // so the caller checks success.
        return apiClient.challengesApi.joinChallenge(
            challengeId,
            userDetails.activeUserId.toLong(),
            userDetails.prefsUserId,
            ChallengeJoinRequestBody(if (isJoined) 1 else 0)
        )
    }
}
