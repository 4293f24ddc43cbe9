/*
 * Drives activation of a coach client, either by sending an invitation email or by fetching an
 * invite code, each only after a fresh coach-clients sync. loadSelectedClient caches the selected
 * client and routes activate-client bus clicks to ActivateCoachClientCallback with codes 0 and 1.
 * sendInvite and activateClient clear inviteSubscriptions and register a sync-finished listener
 * and an HTTP-error listener there. They then call showProgressAndSync, which shows progress and
 * enqueues the sync; the listener fires the request once the sync finishes. The view must be
 * assigned before any of these calls.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.detail.presenter

import velrato.android.coaching.domain.db.client.CoachClientRepository
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.common.data.network.NetworkDetector
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.api.clubmember.request.ClubMemberInviteCodeApiRequestGet
import velrato.android.common.domain.api.clubmember.request.ClubMemberSendInviteEmailApiRequestPost
import velrato.android.common.domain.sync.SyncBus
import velrato.android.common.domain.sync.task.club.ActivityDataListSelector
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.extensions.subscribeOnSuccess
import velrato.android.common.presentation.base.Presenter
import velrato.android.virtuagym.domain.sync.worker.FitnessSyncWorkerType
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.widget.card.coach.activateclient.ActivateClientBus
import velrato.android.virtuagym.presentation.widget.card.coach.activateclient.CoachClientActivationInteractor
import javax.inject.Inject
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

class ActivateCoachClientPresenter @Inject constructor() : Presenter() {

    interface View {

        fun showProgress()

        fun showError(error: Throwable)

        fun showNetworkError()

        fun showNotActivated()

        fun showManualActivationPrompt()

        fun hideProgress()

        fun showMessage(message: String)
    }

    // The currently selected coach client.
    var coachClient: CoachClient? = null
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var coachClientRepository: CoachClientRepository
    @Inject lateinit var coachClientActivationInteractor: CoachClientActivationInteractor
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var syncBus: SyncBus
    @Inject lateinit var networkDetector: NetworkDetector
    @Inject lateinit var activateClientBus: ActivateClientBus
    @Inject lateinit var syncWorkerManager: SyncWorkerManager
    lateinit var view: View
    /**
     * Long-lived subscriptions: the selected-client load, the bus listeners and the invite-code
     * request; no method here clears it.
     */
    val subscriptions = CompositeSubscription()
    /**
     * Per-flow listeners, cleared at the start of sendInvite and activateClient, so only the
     * latest flow's sync listeners stay registered.
     */
    val inviteSubscriptions = CompositeSubscription()

    fun sendInvite() {
        inviteSubscriptions.clear()
        if (!networkDetector.isConnected()) {
            view.showNetworkError()
            return
        }

        // A client that is not loaded yet (null) passes this check, so the invite still goes out
        // before loadSelectedClient has finished.
        if (coachClient != null && !coachClient!!.isActive) {
            view.showNotActivated()
            return
        }

        // Registered before showProgressAndSync enqueues the sync, so the finish event is not
        // missed. On finish it posts the invite email for the interactor's club id and selected
        // member id, with success going to callback code 2 and errors to code 3.
        inviteSubscriptions.add(syncBus.subscribeSyncFinished(object :
            CoachClientsSyncFinishedAction() {
            override fun onSyncFinished() {
                val clubMemberRequester = coachClientActivationInteractor.clubMemberRequester
                val clubId = coachClientActivationInteractor.userDetails.clubId
                val memberId = coachClientActivationInteractor.userDetails.selectedCoachClientMemberId
                val subscription = clubMemberRequester
                    .executeApiRequest(ClubMemberSendInviteEmailApiRequestPost(clubId, memberId))
                    .singleIoMain()
                    .subscribe(
                        ActivateCoachClientCallback(this@ActivateCoachClientPresenter, 2),
                        Action1<Throwable> { ActivateCoachClientCallback(this@ActivateCoachClientPresenter, 3).call(it) }
                    )
                // The request joins inviteSubscriptions, so the next sendInvite or activateClient
                // cancels it if it is still pending.
                inviteSubscriptions.add(subscription)
            }
        }))
        // Added to inviteSubscriptions, so calling sendInvite again replaces the HTTP error
        // listener.
        inviteSubscriptions.add(syncBus.subscribeHttpError(Action1 { ActivateCoachClientCallback(this, 6).call(it) }))
        showProgressAndSync()
    }

    /**
     * Shows progress before enqueuing, so the indicator is up while the coach-clients sync runs;
     * nothing here hides it.
     */
    fun showProgressAndSync() {
        view.showProgress()
        syncWorkerManager.enqueueSync(FitnessSyncWorkerType.COACH_CLIENTS_SYNC.type)
    }

    /**
     * As for an invite, the activation link is built only after a coach-client sync finishes.
     */
    fun activateClient() {
        inviteSubscriptions.clear()
        if (!networkDetector.isConnected()) {
            view.showNetworkError()
            return
        }
        inviteSubscriptions.add(syncBus.subscribeSyncFinished(ActivateCoachClientPresenterGenerateActivationLinkWhenSyncFinishedClosure(this)))
        inviteSubscriptions.add(syncBus.subscribeHttpError(Action1 { ActivateCoachClientCallback(this, 6).call(it) }))
        showProgressAndSync()
    }

    /**
     * The member id comes from this presenter's userDetails but the club id from the interactor's;
     * the response is mapped to the invite code, which goes to callback code 4, and errors go to
     * code 5.
     */
    fun generateActivationLink() {
        val memberId = userDetails.selectedCoachClientMemberId
        view.showProgress()
        val clubMemberRequester = coachClientActivationInteractor.clubMemberRequester
        val clubId = coachClientActivationInteractor.userDetails.clubId
        val subscription = clubMemberRequester
            .executeApiRequest(ClubMemberInviteCodeApiRequestGet(clubId, memberId))
            .map(ActivityDataListSelector.inviteCodeFromResponse)
            .singleIoMain()
            .subscribe(
                ActivateCoachClientCallback(this, 4),
                Action1<Throwable> { ActivateCoachClientCallback(this, 5).call(it) }
            )
        // Kept in subscriptions rather than inviteSubscriptions, so the sync-finished closure,
        // which clears inviteSubscriptions right before calling this, does not cancel the request.
        subscriptions.add(subscription)
    }

    fun loadSelectedClient() {
        // coachClient is set asynchronously, only once findSelected succeeds.
        val selectedClientSubscription =
            coachClientRepository.findSelected().singleIoMain().subscribeOnSuccess { coachClient = it }
        subscriptions.add(selectedClientSubscription)
        subscriptions.add(
            activateClientBus.subscribe(
                ActivateClientBus.sSendInvitationClicked,
                ActivateCoachClientCallback(this, 0)
            )
        )
        subscriptions.add(
            activateClientBus.subscribe(
                ActivateClientBus.sActivateManuallyClicked,
                ActivateCoachClientCallback(this, 1)
            )
        )
    }
}
