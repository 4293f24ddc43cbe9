/*
 * Presenter for the client performance tab. Binding a view subscribes to sync-finished events, and
 * each finished sync calls CoachPerformanceAction with this presenter. refresh shows the loader
 * and queues a sync of the selected client. The fragment clears the subscriptions when its view is
 * destroyed.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.performance.presenter

import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.domain.sync.SyncBus
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.common.presentation.base.Presenter
import velrato.android.virtuagym.domain.prefs.TabTipPrefsInteractor
import velrato.android.virtuagym.domain.sync.worker.FitnessSyncWorkerType
import velrato.android.virtuagym.presentation.screen.coach.client.detail.presenter.CoachClientsSyncFinishedAction
import coach.performance.rx.CoachPerformanceAction
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class CoachClientPerformancePresenter @Inject constructor() : Presenter() {

    @Inject
    lateinit var clubFeatures: ClubFeatures

    @Inject
    lateinit var syncBus: SyncBus

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var tabTipPrefsInteractor: TabTipPrefsInteractor

    @Inject
    lateinit var syncWorkerManager: SyncWorkerManager

    lateinit var view: View

    val subscriptions = CompositeSubscription()

    fun bindView(view: View) {
        this.view = view
        // Each bindView adds another listener. The fragment clears subscriptions in onDestroyView,
        // so a recreated view does not leave the old listener registered.
        subscriptions.add(syncBus.subscribeSyncFinished(object : CoachClientsSyncFinishedAction() {
            override fun onSyncFinished() {
                CoachPerformanceAction(this@CoachClientPerformancePresenter, 0).call(null)
            }
        }))
    }

    fun refresh() {
        // The loader is shown before the sync is queued. Nothing in this class hides it directly.
        view.showLoader()
        syncWorkerManager.enqueueSync(FitnessSyncWorkerType.COACH_SELECTED_CLIENT_SYNC.type)
    }

    interface View {
        fun showLoader()
        fun hideLoader()
    }
}
