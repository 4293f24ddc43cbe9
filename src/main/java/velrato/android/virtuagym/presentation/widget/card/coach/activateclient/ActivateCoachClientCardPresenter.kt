/*
 * start subscribes to sent invitations and checks the selected client. Each check runs on
 * presenterScope and shows activation only for a pending client. The two taps are published as
 * null signals on ActivateClientBus's companion subjects.
 */
package velrato.android.virtuagym.presentation.widget.card.coach.activateclient

import app.ixretix.ActionDispatcher
import kotlinx.coroutines.launch
import velrato.android.coaching.domain.db.client.CoachClientRepository
import velrato.android.common.domain.UserDetails
import velrato.android.common.presentation.base.Presenter
import javax.inject.Inject
import rx.subscriptions.CompositeSubscription

/**
 * Offers activation while the selected client has not activated the account; sent invitations refresh it.
 */
class ActivateCoachClientCardPresenter @Inject constructor() : Presenter() {

    interface View {
        fun showActivation(clientName: String)
        fun hideActivation()
    }

    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var coachClientRepository: CoachClientRepository
    @Inject lateinit var activateClientBus: ActivateClientBus

    lateinit var view: View
    val subscriptions = CompositeSubscription()

    fun start() {
        // Cleared first so a repeated start does not stack a second subscription.
        subscriptions.clear()
        subscriptions.add(activateClientBus.subscribe(ActivateClientBus.sInviteSent, ActionDispatcher(this)))
        onClientActivated()
    }

    fun onClientActivated() {
        presenterScope.launch {
            val client = coachClientRepository.findSelectedAsync()
            // No selected client is treated the same as a client that is not pending: the card
            // hides.
            if (client != null && client.isPending) view.showActivation(client.firstName) else view.hideActivation()
        }
    }

    /**
     * A Void subject can carry only null, used here as a bare signal.
     */
    fun onSendInvitationClicked() = ActivateClientBus.sSendInvitationClicked.onNext(null)

    fun onActivateManuallyClicked() = ActivateClientBus.sActivateManuallyClicked.onNext(null)
}
