/*
 * Acts as an Rx Func1 whose behaviour is fixed by the integer kind given at construction: it
 * either caches the challenge list on the shared interactor or hands it to that interactor for
 * conversion.
 */
package challenge.overview.rx

import velrato.android.virtuagym.domain.model.challenge.Challenge
import velrato.android.virtuagym.presentation.screen.challenge.overview.model.ChallengeOverviewRetrieveInteractor
import rx.functions.Func1

class ChallengeListHandler(val interactor: ChallengeOverviewRetrieveInteractor, val kind: Int) :
        Func1<List<Challenge>, Any?> {
    // kinds 1 and 3 store the received list, every other kind maps it to items
    override fun call(challenges: List<Challenge>): Any? {
        return when (kind) {
            1, 3 -> {
                interactor.challenges = challenges
                // The same list is returned, so the next step in the chain still receives it after
                // caching.
                challenges
            }
            else -> interactor.toItemSingle(challenges)
        }
    }
}
