/*
 * loadProfile is the one path by which a profile reaches the screen: it stores it, clears the
 * loader and offline states, draws the header with the current connected ids, publishes it on
 * CoachDetailsBus.sCoachProfile and shows the cards. loadCoachProfileFromServer reaches it from a
 * presenterScope coroutine after fetching profiles for the view's coach id. Connected ids arrive
 * through items and are read only when the header is drawn.
 */
package velrato.android.virtuagym.presentation.screen.solranix.coachdetail.presenter

import android.content.Intent
import kotlinx.coroutines.launch
import rx.Observable
import rx.subscriptions.CompositeSubscription
import velrato.android.coaching.domain.api.coachprofile.requester.CoachProfileRequester
import velrato.android.coaching.domain.model.coachprofile.CoachProfile
import velrato.android.coaching.domain.model.coachprofile.CoachProfileMapper
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.network.NetworkDetector
import velrato.android.common.domain.UserDetails
import velrato.android.common.presentation.base.Presenter
import velrato.android.common.presentation.resource.ResourceRetriever
import javax.inject.Inject

/**
 * A coach's profile: shown from the profile the caller passed, else loaded by coach id; the fab
 * (own profile only) opens the professional profile editor.
 */
class CoachDetailPresenter @Inject constructor() : Presenter() {
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var networkDetector: NetworkDetector
    @Inject lateinit var resourceRetriever: ResourceRetriever
    @Inject lateinit var coachDetailsBus: CoachDetailsBus
    @Inject lateinit var analyticsInteractor: FirebaseAnalyticsInteractor
    @Inject lateinit var coachProfileRequester: CoachProfileRequester
    @Inject lateinit var coachProfileMapper: CoachProfileMapper

    lateinit var view: View
    /**
     * Null until loadProfile runs; the fab click passes it on as it is.
     */
    var coachProfile: CoachProfile? = null
    var myConnectedCoachIds = arrayListOf<Long>()

    // The screen unsubscribes in onPause and adds again in onResume, so a spent composite is replaced.
    var subscriptions = CompositeSubscription()
        get() {
            // Reading the property performs the swap, so anything added to the old composite is
            // not in the new one.
            if (field.isUnsubscribed) field = CompositeSubscription()
            return field
        }

    /**
     * Reads the companion subject, which is the same instance for every read and every bus.
     */
    val eventsObservable: Observable<ArrayList<Long>>
        get() = CoachDetailsBus.sConnectedCoachIds

    // ResultDispatcher hands the connected coach ids of eventsObservable in here.
    var items: ArrayList<*>
        get() = myConnectedCoachIds
        set(value) {
            // Non-Long elements are dropped and a new list is built: [3L, "x", 5L] becomes [3, 5].
            myConnectedCoachIds = ArrayList(value.filterIsInstance<Long>())
        }

    fun loadProfile(profile: CoachProfile) {
        coachProfile = profile
        view.hideLoader()
        view.hideNoConnection()
        view.showProfileHeader(profile, myConnectedCoachIds)
        // A PublishSubject reaches only current subscribers, so cards that subscribe later miss
        // this profile.
        CoachDetailsBus.sCoachProfile.onNext(profile)
        view.showCards()
        if (profile.userId == userDetails.prefsUserId) {
            view.showFab()
        }
    }

    fun loadCoachProfileFromServer() {
        // Offline, the loader is never shown, so only the no-connection state appears.
        if (!networkDetector.isConnected()) {
            view.showNoConnection()
            return
        }
        view.showLoader()
        presenterScope.launch {
            // Any thrown error becomes null, as does an empty list, and both end in
            // showNoConnection.
            val profile = runCatching { coachProfileRequester.getProfiles(view.getCoachId()) }.getOrNull()?.firstOrNull()
            view.hideLoader()
            if (profile != null) loadProfile(profile) else view.showNoConnection()
        }
    }

    fun onFabButtonClicked() {
        view.openProfessionalProfileEditor(coachProfile)
    }

    interface View {
        fun showProfileHeader(profile: CoachProfile, connectedCoachIds: ArrayList<Long>)
        fun getCoachId(): Long
        fun getCoachProfile(): CoachProfile?
        fun getConnectedCoachIds(): ArrayList<Long>
        fun shouldReloadCoachProfile(): Boolean
        fun setResultIntent(resultIntent: Intent)
        fun setTitle(title: String)
        fun showCards()
        fun showNoConnection()
        fun hideNoConnection()
        fun showFab()
        fun showLoader()
        fun hideLoader()
        fun openProfessionalProfileEditor(profile: CoachProfile?)
    }
}
