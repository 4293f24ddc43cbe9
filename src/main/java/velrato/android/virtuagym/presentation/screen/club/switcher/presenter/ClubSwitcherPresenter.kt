/*
 * Handles the club switcher screen. It exposes the injected retrieval interactor, club features
 * and analytics to the screen, and it reacts to a chosen club by loading it, queuing a club sync
 * and finishing the activity. All Rx work is held in one CompositeSubscription, which the activity
 * clears in onPause.
 */
package velrato.android.virtuagym.presentation.screen.club.switcher.presenter

import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.domain.multiclub.SwitchClub
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.common.extensions.subscribeOnSuccess
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.virtuagym.domain.sync.worker.FitnessSyncWorkerType
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.club.switcher.model.ClubSwitcherItem
import velrato.android.virtuagym.presentation.screen.club.switcher.model.ClubSwitcherRetrieveInteractor

import javax.inject.Inject

import rx.subscriptions.CompositeSubscription

class ClubSwitcherPresenter @Inject constructor() : ScreenPresenter() {

    @Inject lateinit var retrieveInteractor: ClubSwitcherRetrieveInteractor
    @Inject lateinit var clubFeatures: ClubFeatures
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var switchClub: SwitchClub
    @Inject lateinit var analyticsInteractor: FirebaseAnalyticsInteractor
    @Inject lateinit var syncWorkerManager: SyncWorkerManager

    /**
     * The activity sets this in onCreate, and since it is lateinit, reading it before then throws.
     */
    lateinit var view: View
    /**
     * This lives as long as the presenter, and clear() unsubscribes the pending work but leaves
     * the container reusable, which unsubscribe() would not.
     */
    val subscription = CompositeSubscription()

    interface View {
        fun showClubs(items: List<ClubSwitcherItem>)
        fun showAddButton()
        fun hideAddButton()
    }

    fun switchClub(clubSwitcherItem: ClubSwitcherItem) {
        // Picking the club that is already selected does nothing
        if (!clubSwitcherItem.isSelected) {
            val clubId = clubSwitcherItem.id
            subscription.add(switchClub
                .loadClub(clubId)
                .subscribeOnSuccess {
                    // The sync is queued only after loadClub succeeds, and before the activity
                    // finishes.
                    syncWorkerManager.enqueueSync(FitnessSyncWorkerType.CLUB_SYNC.type)

                    navigator.finishActivity()
                }
            )
        }
    }
}
