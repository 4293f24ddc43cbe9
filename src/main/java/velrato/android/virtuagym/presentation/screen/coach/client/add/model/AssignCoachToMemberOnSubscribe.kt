/*
 * Wraps the coach assignment call in an Rx Single. It blocks the subscribing thread until the call
 * returns, then emits 0 on a successful response and an error otherwise.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.add.model

import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.logging.Logger

import kotlinx.coroutines.runBlocking

import rx.Single
import rx.SingleSubscriber

class AssignCoachToMemberOnSubscribe(
        private val interactor: AddCoachClientRemoteInteractor,
        private val coachClient: CoachClient,
        private val userId: Long,
        private val coachId: Long
) : Single.OnSubscribe<Int> {

    /**
     * Any throwable from the assignment call is logged and forwarded as the Single's error instead
     * of escaping call().
     */
    override fun call(subscriber: SingleSubscriber<in Int>) {
        runBlocking {
            try {
                val coachClientAssignmentResponse = interactor.clubMemberCoachesRequester.assignCoach(
                        coachClient.clubId,
                        userId,
                        coachId
                )
                if (coachClientAssignmentResponse.isSuccessful) {
                    subscriber.onSuccess(0)
                } else {
                    Logger.log(coachClientAssignmentResponse.message())
                    subscriber.onError(Throwable("Coach client assign to coach error"))
                }
            } catch (exception: Throwable) {
                Logger.logException(exception)
                subscriber.onError(exception)
            }
        }
    }

}
