/*
 * Narrows a challenge list for the explore card by dropping hidden challenges and keeping at most
 * five, as an RxJava Func1 that plugs into map.
 */
package velrato.android.virtuagym.presentation.widget.card.explore.challenge

import velrato.android.virtuagym.domain.model.challenge.Challenge
import rx.functions.Func1

class ChallengeExploreFilter(private val interactor: ChallengeExploreItemInteractor) : Func1<List<Challenge>, List<Challenge>> {
    override fun call(challenges: List<Challenge>): List<Challenge> {
        // An empty list is returned unchanged.
        if (challenges.isNotEmpty()) {
            return challenges.toList()
                .filter { !it.isHidden }
                .take(challenges.size.coerceAtMost(5))
        } else {
            return challenges
        }
    }
}
