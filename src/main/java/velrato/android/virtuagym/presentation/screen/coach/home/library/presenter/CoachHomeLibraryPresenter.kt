/*
 * Drives the coach library screen. Each call to setScreenVisuals either shows the library normally
 * or hides it behind a warning. The warning appears when the club limits clients and the coach has
 * more clients than the membership allows. The presenter also turns activity browser results into
 * a message on the view, and it logs a screen view only while the view reports itself active. The
 * view must be assigned before any of these methods run, because each of them touches it.
 */
package velrato.android.virtuagym.presentation.screen.coach.home.library.presenter

import android.content.Intent
import velrato.android.coaching.domain.db.client.CoachClientDataMapper
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.extensions.subscribeOnSuccess
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.ui.activity.presentation.screen.activity.browser.ActivityBrowserResultSimpleHelper
import velrato.android.virtuagym.domain.prefs.TabTipPrefsInteractor
import velrato.android.virtuagym.presentation.screen.coach.home.clients.model.CoachClientListModel
import velrato.android.virtuagym.presentation.screen.coach.membership.model.CoachMembershipInteractor
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import rx.subscriptions.CompositeSubscription

class CoachHomeLibraryPresenter @Inject constructor() : ScreenPresenter() {

    @Inject
    lateinit var model: CoachClientListModel

    @Inject
    lateinit var coachClientDataMapper: CoachClientDataMapper

    @Inject
    lateinit var clubFeatures: ClubFeatures

    @Inject
    lateinit var coachMembershipInteractor: CoachMembershipInteractor

    @Inject
    lateinit var tabTipPrefsInteractor: TabTipPrefsInteractor

    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    @Inject
    lateinit var activityBrowserResultSimpleHelper: ActivityBrowserResultSimpleHelper

    lateinit var view: View
    /**
     * Last client count received from the model. It is only written here, and the comparison uses
     * the callback's value directly.
     */
    private var clientCount = 0
    // Made on first use, after injection has set the lifecycle whose end clears it.
    private val subscriptions: CompositeSubscription by lazy {
        // Clearing when the presenter scope's Job completes unsubscribes any pending client count
        // query, so its callback cannot reach the view afterwards.
        CompositeSubscription().also { created -> presenterScope.coroutineContext[Job]?.invokeOnCompletion { created.clear() } }
    }

    fun onActivityBrowserResult(requestCode: Int, data: Intent) {
        // Runs in the presenter scope, so the work is dropped if that scope ends before the helper
        // returns.
        presenterScope.launch {
            val timestamp = Timestamp.now()
            // The helper returns null when the result yields nothing to report; only a non-null
            // result shows a message, with its user count filling the plural string.
            activityBrowserResultSimpleHelper.onActivityResult(requestCode, data, timestamp)?.let {
                view.showActivitiesAssignedMessage(
                    R.plurals.activities_assigned_successfully,
                    it.amountOfUsers
                )
            }
        }
    }

    fun logScreenView() {
        // The view's flag is true only between refreshView and the next onHidden or onLoadData,
        // which keeps hidden tabs from logging views.
        if (view.isActive()) {
            analyticsInteractor.logScreen(AnalyticsScreen.COACH_HOME_LIBRARY)
        }
    }

    /**
     * Called both from onResume and from refreshView, so it can run several times in a row.
     */
    fun setScreenVisuals() {
        if (clubFeatures.hasClientLimit()) {
            // Lock the library when there are more clients than the membership allows
            subscriptions.clear()
            subscriptions.add(model.getClientCount().singleIoMain().subscribeOnSuccess() {
                this.clientCount = it
                // The comparison is strict. With maxClients 5, a count of 5 shows the normal
                // library, and a count of 6 hides it and shows the warning.
                if (clientCount > coachMembershipInteractor.getMembershipType().maxClients) {
                    view.hideScrollView()
                    view.showMaxClientsWarning(coachMembershipInteractor.getMembershipType().maxClients)
                } else {
                    setDefaultVisuals()
                }
            })
        } else {
            setDefaultVisuals()
        }
    }

    private fun setDefaultVisuals() {
        view.showScrollView()
        view.hidePortalLockedText()
        // The key defaults to true, so the tip shows until the fragment's tip click listener
        // writes false under the same key.
        if (VelratoAppBase.prefs.getBoolean("coach.tab_tip_coach_library_enabled", true)) {
            view.showTabTip()
        }
    }

    /**
     * Implemented by the library fragment, which assigns itself to the view field once injected.
     */
    interface View {
        fun hideScrollView()
        fun hidePortalLockedText()
        fun showActivitiesAssignedMessage(pluralStringRes: Int, amountOfUsers: Int)
        fun isActive(): Boolean
        fun showTabTip()
        fun showMaxClientsWarning(maxClients: Int)
        fun showScrollView()
    }
}
