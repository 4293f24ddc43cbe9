/*
 * Hosts the coaching tab for a selected client. Pull-to-refresh enqueues a sync for that client,
 * and the sync bus reports back. A finished sync stops the spinner and reloads the medical card,
 * while no-connection and HTTP errors go to a callback. Subscriptions live from view creation to
 * view destruction.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.coaching

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.callbacks.coaching.CoachClientCoachingCallback
import rx.subscriptions.CompositeSubscription
import velrato.android.common.domain.sync.SyncBus
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.domain.prefs.TabTipPrefsInteractor
import velrato.android.virtuagym.domain.sync.worker.FitnessSyncWorkerType
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.medical.view.MedicalCard
import velrato.android.virtuagym.presentation.screen.coach.client.detail.presenter.CoachClientsSyncFinishedAction
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject
import rx.functions.Action1

class CoachClientCoachingFragment : Fragment() {

    @Inject
    lateinit var syncBus: SyncBus

    @Inject
    lateinit var tabTipPrefsInteractor: TabTipPrefsInteractor

    @Inject
    lateinit var syncWorkerManager: SyncWorkerManager

    /**
     * CompositeSubscription.clear unsubscribes all but leaves the composite reusable, so a
     * recreated view can add to it again.
     */
    private val subscriptions = CompositeSubscription()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_coach_client_coaching, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection runs before the listeners below use syncWorkerManager and syncBus.
        Injector.fragmentComponent(this).inject(this)
        view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener {
            syncWorkerManager.enqueueSync(FitnessSyncWorkerType.COACH_SELECTED_CLIENT_SYNC.type)
        }
        subscriptions.add(syncBus.subscribeSyncFinished(object : CoachClientsSyncFinishedAction() {
            override fun onSyncFinished() = onRequestCompleted()
        }))
        // The same callback class handles both error kinds, which are told apart by the 0 and 1
        // passed here.
        subscriptions.add(syncBus.subscribeNoConnectionError(Action1 { CoachClientCoachingCallback(this, 0).call(it) }))
        subscriptions.add(syncBus.subscribeHttpError(Action1 { CoachClientCoachingCallback(this, 1).call(it) }))
    }

    override fun onDestroyView() {
        subscriptions.clear()
        super.onDestroyView()
    }

    /**
     * Safe calls skip both updates once the fragment has no view.
     */
    fun onRequestCompleted() {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.isRefreshing = false
        // The medical card loaded when the tab was made; the sync has stored the client's medical info since.
        view?.findViewById<MedicalCard>(R.id.medical_card)?.onContentVisible()
    }
}
