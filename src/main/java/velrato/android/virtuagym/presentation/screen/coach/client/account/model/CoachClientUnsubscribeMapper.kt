package velrato.android.virtuagym.presentation.screen.coach.client.account.model

import velrato.android.coaching.domain.model.client.CoachClient
import rx.Single
import rx.functions.Func1

/**
 * Maps a coach client to its unsubscription for code 1, and to its deletion for any other code.
 */
class CoachClientUnsubscribeMapper(
    val interactor: CoachClientUnsubscribeInteractor,
    val code: Int
) : Func1<CoachClient, Single<*>> {

    override fun call(coachClient: CoachClient): Single<*> {
        return when (code) {
            // Codes 0 and any value other than 1 both delete locally; only code 1 unsubscribes on
            // the server.
            0 -> interactor.deleteCoachClient(coachClient)
            1 -> interactor.unsubscribe(coachClient)
            else -> interactor.deleteCoachClient(coachClient)
        }
    }
}
