/*
 * Handles actions on the coach's client account screen and forwards each outcome to the view. It
 * refreshes cards, shows the tab tip, redraws cards after client syncs and checks edit permission.
 * It also runs the unsubscribe flow: onUnsubscribeClicked checks connectivity and asks for
 * confirmation, then unsubscribeClient shows progress and calls the interactor. That call either
 * finishes the screen or shows an error. The view must be set before any method is called, and
 * subscriptions collects the sync listener and each unsubscribe call.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.account.presenter

import velrato.android.coaching.domain.db.permission.MemberPermissionsRepository
import velrato.android.common.data.api.errorhandling.HttpError
import velrato.android.common.data.network.NetworkDetector
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.domain.sync.SyncBus
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.presentation.base.Presenter
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.virtuagym.domain.prefs.TabTipPrefsInteractor
import velrato.android.virtuagym.presentation.screen.coach.client.account.model.CoachClientUnsubscribeInteractor
import rx.subscriptions.CompositeSubscription
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.model.memberpermission.MemberPermissionsOption
import velrato.android.virtuagym.presentation.screen.coach.client.detail.presenter.CoachClientsSyncFinishedAction
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class CoachClientAccountPresenter @Inject constructor() : Presenter() {

    @Inject
    lateinit var clubFeatures: ClubFeatures

    @Inject
    lateinit var syncBus: SyncBus

    @Inject
    lateinit var memberPermissionsRepository: MemberPermissionsRepository

    @Inject
    lateinit var coachClientUnsubscribeInteractor: CoachClientUnsubscribeInteractor

    @Inject
    lateinit var networkDetector: NetworkDetector

    @Inject
    lateinit var resourceRetriever: ResourceRetriever

    @Inject
    lateinit var tabTipPrefsInteractor: TabTipPrefsInteractor

    @Inject
    lateinit var syncWorkerManager: SyncWorkerManager

    lateinit var view: View

    val subscriptions = CompositeSubscription()

    /**
     * This only asks the view to rebuild its cards and then stops the spinner at once, without
     * waiting for any load.
     */
    fun refresh() {
        view.updateCards()
        view.hideRefreshing()
    }

    /**
     * The account tab tip is shown until the user taps it away.
     */
    fun showTab() {
        // The flag is read straight from app prefs with a default of true, so the tip appears
        // until something stores false. This method never writes the flag.
        if (VelratoAppBase.prefs.getBoolean("coach.tab_tip_coach_account_enabled", true)) {
            view.showTabTip(resourceRetriever.getString(R.string.account_tab_tip_explanation))
        }
    }

    /**
     * Each call registers another listener, so calling this twice makes every finished sync update
     * the cards twice.
     */
    fun subscribeToSyncEvents() {
        subscriptions.add(syncBus.subscribeSyncFinished(object : CoachClientsSyncFinishedAction() {
            override fun onSyncFinished() = view.updateCards()
        }))
    }

    /**
     * The permission is looked up on every call rather than cached.
     */
    fun canEditClient(): Boolean = memberPermissionsRepository.hasPermission(MemberPermissionsOption.EDIT_MEMBER)

    fun showUnsubscribeButton() = view.showUnsubscribeButton()

    /**
     * Unsubscribing needs the network; with it the user is asked to confirm first.
     */
    fun onUnsubscribeClicked() {
        if (networkDetector.isConnected()) view.showUnsubscribeConfirmation() else view.showNetworkRequiredDialog()
    }

    fun unsubscribeClient() {
        view.showProgress()
        // The Boolean result is ignored, so any successful unsubscribe closes the screen.
        val resultAction: (Boolean) -> Unit = {
            view.hideProgress()
            view.finish()
        }
        // Errors that are not HttpError hide the progress and get the generic message.
        val errorAction: (Throwable) -> Unit = {
            view.hideProgress()
            // Financial errors are only recognisable by the text of the response
            if (it is HttpError) {
                if (it.responseBody.contains("financial")) {
                    view.showFinancialError()
                } else {
                    // Any other HTTP error body, for example a plain not-found response, gets the
                    // timeout message too.
                    view.showServerTimeoutError()
                }
            } else {
                view.showServerTimeoutError()
            }
        }
        // The call is tracked in subscriptions alongside the sync listener.
        subscriptions.add(coachClientUnsubscribeInteractor.unsubscribeClient()
                .singleIoMain()
                .subscribe(resultAction, errorAction))
    }

    /** The client is disconnected by the screen's disconnect card once the user confirmed it. */
    fun disconnectClient() = view.disconnectClient()

    fun finishView() = view.finish()

    /**
     * The screen implements this, and the presenter only calls it after view has been assigned.
     */
    interface View {
        fun disconnectClient()
        fun showProgress()
        fun hideProgress()
        fun updateCards()
        fun showTabTip(tabExplanation: String)
        fun showServerTimeoutError()
        fun showUnsubscribeConfirmation()
        fun showFinancialError()
        fun showUnsubscribeButton()
        fun showNetworkRequiredDialog()
        fun finish()
        fun hideRefreshing()
    }
}
