/*
 * Turns each Challenge into a ChallengeItem with false as its second argument, keeping order and
 * count, as a singleton Func1 passed straight to Rx map.
 */
package velrato.android.virtuagym.presentation.widget.card.explore.challenge

import velrato.android.virtuagym.domain.model.challenge.Challenge
import velrato.android.virtuagym.presentation.screen.challenge.overview.model.ChallengeItem
import rx.functions.Func1

object ChallengeItemMapper : Func1<List<Challenge>, List<ChallengeItem>> {
    override fun call(challenges: List<Challenge>) = challenges.map { ChallengeItem(it, false) }
}
