/*
 * Fetches challenges for the challenge card, filling in the club and local user ids from
 * UserDetails so callers pass only a count.
 */
package velrato.android.virtuagym.presentation.widget.card.challenge.model

import velrato.android.common.domain.UserDetails
import velrato.android.virtuagym.domain.api.challenge.ChallengeRequester
import velrato.android.virtuagym.domain.model.challenge.Challenge
import javax.inject.Inject
import rx.Single

class ChallengeCardModel @Inject constructor() {
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var challengeRequester: ChallengeRequester

    /**
     * The user's running challenges in the club, as many as the card shows.
     */
    fun getChallenges(amount: Int): Single<List<Challenge>> =
        challengeRequester.requestChallenges("", 1, userDetails.clubId, userDetails.localUserId, amount)
}
