/*
 * When the presenter holds a coach client, emits a null onto ActivateClientBus's invite-sent
 * stream; otherwise it does nothing, and the Int argument is never read.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.detail.presenter

import velrato.android.virtuagym.presentation.widget.card.coach.activateclient.ActivateClientBus

class ActivateCoachClientPresenterUpdateCoachClientLastInviteSentSubscriptionClosure1x1(val presenter: ActivateCoachClientPresenter) :
    Function1<Int, Unit> {
    override fun invoke(syncTask: Int) {
        if (presenter.coachClient != null) {
            // Accessing the bus fails early when it has not been injected.
            presenter.activateClientBus
            ActivateClientBus.sInviteSent.onNext(null)
        }
    }
}
