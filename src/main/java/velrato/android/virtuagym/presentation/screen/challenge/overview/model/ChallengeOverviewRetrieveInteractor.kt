/*
 * Fetches the challenges a user has joined and searches for more, turning each result list into
 * ChallengeItem entries that are delivered through singleIoMain. The joined load chooses its
 * request by whether the active user is the local user. It caches the parsed list in challenges,
 * and searchChallenges reads that cache to size its request, so a joined load should come first.
 * Every item is built with showJoinedState set to true.
 */
package velrato.android.virtuagym.presentation.screen.challenge.overview.model

import velrato.android.common.domain.UserDetails
import velrato.android.common.extensions.singleIoMain
import velrato.android.virtuagym.domain.api.challenge.ChallengeRequester
import velrato.android.virtuagym.domain.api.challenge.request.JoinedChallengeForLoggedInUserRequestGet
import velrato.android.virtuagym.domain.api.challenge.request.JoinedChallengeForOtherUserRequestGet
import velrato.android.virtuagym.domain.model.challenge.Challenge
import rx.Single
import javax.inject.Inject

class ChallengeOverviewRetrieveInteractor @Inject constructor() {

    @Inject
    lateinit var challengeRequester: ChallengeRequester
    @Inject
    lateinit var userDetails: UserDetails

    /**
     * Empty until a joined load emits, so a search made before that asks for 25 results.
     */
    var challenges = listOf<Challenge>()

    fun loadJoinedChallenges(): Single<List<ChallengeItem>> {
        // For another user's profile the request carries both the active and the prefs user id;
        // the logged-in variant takes only the active id.
        return if (userDetails.activeUserId != userDetails.localUserId) {
            challengeRequester
                    .parseChallenges(challengeRequester.executeRequest(JoinedChallengeForOtherUserRequestGet(userDetails.activeUserId, userDetails.prefsUserId)))
                    .map { joinedChallenges ->
                        challenges = joinedChallenges
                        joinedChallenges
                    }
                    .flatMap { it.toItemSingle() }
                    .let { challengesSingle ->
                        challengesSingle.singleIoMain()
                    }
        } else {
            challengeRequester
                    .parseChallenges(challengeRequester.executeRequest(JoinedChallengeForLoggedInUserRequestGet(userDetails.activeUserId)))
                    .map { joinedChallenges ->
                        challenges = joinedChallenges
                        joinedChallenges
                    }
                    .flatMap { it.toItemSingle() }
                    .let { challengesSingle ->
                        challengesSingle.singleIoMain()
                    }
        }
    }

    /**
     * With 3 joined the size is 22. With 20 joined, 5 is below 10, so 5 + 25 = 30 is asked for.
     * With 30 joined, -5 also gives 30.
     */
    fun searchChallenges(query : String, searchCategory: Int): Single<List<ChallengeItem>> {
        return challengeRequester
                .searchChallenges(query, searchCategory, userDetails.clubId, userDetails.activeUserId,
                        // 25 results minus the joined ones; below 10, the absolute remainder plus 25 is asked for
                        (25 - challenges.size).let { if (it < 10) Math.abs(it) + 25 else it })
                .flatMap { it.toItemSingle() }
                .let { challengesSingle ->
                    challengesSingle.singleIoMain()
                }
    }

    /**
     * Wraps the mapped list in an already-completed Single so it can be flatMapped into the
     * request chain.
     */
    private fun List<Challenge>.toItemSingle() : Single<List<ChallengeItem>> {
        return Single.just(map {
            ChallengeItem(it,true)
        })
    }


}
