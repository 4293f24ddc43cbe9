/*
 * Presenter for the client plan tab. Binding a view stores it and then registers a sync-finished
 * listener that stops the refresh indicator of that view.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.plan.presenter

import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.sync.SyncBus
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.common.presentation.base.Presenter
import velrato.android.common.presentation.widget.confirmation.model.ConfirmationTextFactory
import velrato.android.ui.activity.presentation.screen.activity.browser.ActivityBrowserResultSimpleHelper
import velrato.android.virtuagym.domain.prefs.TabTipPrefsInteractor
import velrato.android.virtuagym.presentation.screen.coach.client.detail.presenter.CoachClientsSyncFinishedAction
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class CoachClientPlanPresenter @Inject constructor() : Presenter() {

    @Inject
    lateinit var syncBus: SyncBus

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var tabTipPrefsInteractor: TabTipPrefsInteractor

    @Inject
    lateinit var syncWorkerManager: SyncWorkerManager

    @Inject
    lateinit var confirmationTextFactory: ConfirmationTextFactory

    @Inject
    lateinit var activityBrowserResultSimpleHelper: ActivityBrowserResultSimpleHelper

    lateinit var view: View

    val subscriptions = CompositeSubscription()

    fun bindView(view: View) {
        this.view = view
        // Each bindView adds a listener to subscriptions. The plan fragment clears them when its
        // view is destroyed.
        subscriptions.add(syncBus.subscribeSyncFinished(object : CoachClientsSyncFinishedAction() {
            override fun onSyncFinished() {
                // This is the bindView parameter captured at bind time, not the field. A later
                // bindView with another view does not redirect this listener.
                view.hideRefreshing()
            }
        }))
    }

    interface View {
        fun hideRefreshing()
    }
}
