/*
 * Holds the club-switcher state shared with its activity: injected dependencies, the view, a
 * switching flag and a subscription group. loadItems fetches clubs, keeps those that pass a filter
 * built from the coach's club ids, hands them to the view and logs a screen view. The view must be
 * assigned before a result arrives. The activity reads the switch use case, network detector and
 * flag here to run a switch itself.
 */
package velrato.android.virtuagym.presentation.screen.coach.clubswitcher.presenter

import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.network.NetworkDetector
import velrato.android.common.domain.UserDetails
import velrato.android.common.extensions.subscribeOnSuccess
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.ui.activity.domain.model.activity.ClubSwitcherItemFilterFunc
import velrato.android.virtuagym.domain.coach.SwitchClubCoach
import velrato.android.virtuagym.presentation.screen.club.switcher.model.ClubSwitcherItem
import velrato.android.virtuagym.presentation.screen.club.switcher.model.ClubSwitcherRetrieveInteractor
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class CoachClubSwitcherPresenter @Inject constructor() : ScreenPresenter() {
    @Inject lateinit var retrieveInteractor: ClubSwitcherRetrieveInteractor
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var switchClubCoach: SwitchClubCoach
    @Inject lateinit var networkDetector: NetworkDetector
    @Inject lateinit var analyticsInteractor: FirebaseAnalyticsInteractor
    lateinit var view: View

    /**
     * Holds list-loading subscriptions; the activity clears it on pause, so a load started in
     * onResume is cancelled if the screen pauses before it returns.
     */
    val subscriptions = CompositeSubscription()

    /**
     * Guards against starting a second switch; it is set by the activity when a switch begins and
     * reset to false only on the error path.
     */
    var isSwitching = false

    interface View {
        fun showItems(items: List<ClubSwitcherItem>)
        fun showSwitching()
        fun showSwitchError()
        fun showNetworkError()
        fun finishWithResult()
        fun hideLoading()
    }

    fun loadItems() {
        val coachClubIds = userDetails.coachClubIds

        val clubSwitcherSubscription = retrieveInteractor
                .retrieveClubs()
                .map { ClubSwitcherItemFilterFunc(coachClubIds, 2).call(it) as List<ClubSwitcherItem> }
                .subscribeOnSuccess({ items -> view.showItems(items) })
        subscriptions.add(clubSwitcherSubscription)

        analyticsInteractor.logScreen(AnalyticsScreen.COACH_CLUB_SWITCHER)
    }
}
