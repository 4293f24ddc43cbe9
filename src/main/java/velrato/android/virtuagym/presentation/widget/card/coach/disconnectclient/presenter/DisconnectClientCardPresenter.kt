/*
 * Drives a coach-side card that removes the selected client. attachView stores the card's view and
 * fills in the coach's and the client's pictures. disconnect checks the network and asks for
 * confirmation, and confirmDisconnect runs the interactor inside presenterScope while a loading
 * state is shown. Confirmation, success and error go to the optional listener when one is set, and
 * to the card's own view otherwise.
 */
package velrato.android.virtuagym.presentation.widget.card.coach.disconnectclient.presenter

import kotlinx.coroutines.launch
import velrato.android.coaching.domain.db.client.CoachClientRepository
import velrato.android.common.data.network.NetworkDetector
import velrato.android.common.domain.UserDetails
import velrato.android.common.presentation.base.Presenter
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.virtuagym.presentation.screen.coach.client.account.model.CoachClientDisconnectInteractor
import javax.inject.Inject

/**
 * Disconnects the selected client from the coach after a confirmation, online only.
 */
class DisconnectClientCardPresenter @Inject constructor() : Presenter() {

    /**
     * Both shapes of the card's view: the card itself (loading, pictures, its own confirmation) and the screen
     * that holds it ([listener]: its confirmation, result and error dialogs). Each implements its own part.
     */
    interface View {
        fun hideLoading() {}
        fun showLoading() {}
        fun showDisconnectConfirmation() {}
        fun onDisconnectFinished() {}
        fun showServerTimeoutError() {}
        fun setClientProfilePicture(imageId: String) {}
        fun setCoachProfilePicture(imageId: String) {}
        fun showNetworkRequiredDialog() {}
        fun showDisconnectClientConfirmation() {}
        fun showDisconnectClientFinancialLinksError() {}
        fun showDisconnectClientError() {}
        fun unsubscribeUserFromCoach() {}
        fun showDisconnectClientSuccess() {}
        fun showDisconnectClientNotAllowed() {}
        fun showClubAccountVerificationRequired() {}
        fun showClubAccountVerificationSuccess() {}
    }

    @Inject lateinit var resourceRetriever: ResourceRetriever
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var networkDetector: NetworkDetector
    @Inject lateinit var interactor: CoachClientDisconnectInteractor
    @Inject lateinit var coachClientRepository: CoachClientRepository

    /**
     * Assigned only by attachView. refresh, disconnect and confirmDisconnect all read it, so
     * calling any of them first throws UninitializedPropertyAccessException.
     */
    lateinit var view: View

    /** The screen holding the card, when it shows the confirmation and results itself. */
    var listener: View? = null

    fun attachView(view: View) {
        this.view = view
        refresh()
    }

    /**
     * The coach picture is set at once from userDetails. The client picture is set only after the
     * selected client is looked up; with no selected client or no picture, the client picture is
     * left as it was.
     */
    fun refresh() {
        view.setCoachProfilePicture(userDetails.avatarUrl)
        presenterScope.launch {
            coachClientRepository.findSelectedAsync()?.picture?.let { view.setClientProfilePicture(it) }
        }
    }

    fun disconnect() {
        // The listener's show call returns Unit, never null, so the elvis falls back to the card's
        // own confirmation only when no listener is set.
        if (!networkDetector.isConnected()) view.showNetworkRequiredDialog()
        else listener?.showDisconnectClientConfirmation() ?: view.showDisconnectConfirmation()
    }

    fun confirmDisconnect() {
        view.showLoading()
        presenterScope.launch {
            try {
                interactor.disconnect()
                // The card is told the disconnect finished whether or not a listener exists; only
                // the success dialog depends on the listener.
                view.onDisconnectFinished()
                listener?.showDisconnectClientSuccess()
            } catch (e: Exception) {
                // Without a listener, the card reports any failure of the disconnect as a server
                // timeout.
                listener?.showDisconnectClientError() ?: view.showServerTimeoutError()
            } finally {
                // Because this runs in finally, the loading state is cleared after both success
                // and failure.
                view.hideLoading()
            }
        }
    }
}
