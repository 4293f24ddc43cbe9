/*
 * Handles taps on the account navigation card's items, choosing between screen navigation and
 * callbacks to the card through the nested View interface. For the profile item it checks
 * connectivity, loads the signed-in user's coach profile in a coroutine and opens either the coach
 * detail screen or the profile editor. The view field must be set before any click arrives,
 * because every branch except membership uses it.
 */
package velrato.android.virtuagym.presentation.widget.card.accountnavigation.presenter

import velrato.android.coaching.domain.api.coachprofile.requester.CoachProfileRequester
import velrato.android.coaching.domain.model.coachprofile.CoachProfile
import velrato.android.coaching.domain.model.coachprofile.CoachProfileMapper
import velrato.android.common.data.network.NetworkDetector
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.presentation.base.Presenter
import velrato.android.logging.Logger
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.coach.membership.model.CoachMembershipInteractor
import velrato.android.virtuagym.presentation.widget.card.accountnavigation.model.NavigationCardItem
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.coroutines.launch
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class AccountNavigationCardPresenter @Inject constructor() : Presenter() {

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var clubFeatures: ClubFeatures

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var networkDetector: NetworkDetector

    @Inject
    lateinit var coachMembershipInteractor: CoachMembershipInteractor

    @Inject
    lateinit var coachProfileRequester: CoachProfileRequester

    @Inject
    lateinit var coachProfileMapper: CoachProfileMapper

    /**
     * Cleared by the card's unsubscribeFromAll.
     */
    val subscriptions = CompositeSubscription()

    /**
     * Assigned by AccountNavigationCard in onContentVisible.
     */
    lateinit var view: View

    fun onItemClicked(item: NavigationCardItem) {
        // Types come from the items the card builds in refreshContent; any other type string does
        // nothing.
        when (item.type) {
            "profile_type" -> {
                // The connectivity check runs before launching, so offline taps show the error
                // without a loading dialog.
                if (!networkDetector.isConnected()) {
                    view.showNetworkError()
                    return
                }
                scope.launch {
                    try {
                        view.showLoading()
                        // The coach is the signed-in user, looked up in the primary club.
                        val request = coachProfileRequester.getProfileDetails(
                            coachId = userDetails.prefsUserId.toLong(),
                            clubId = userDetails.clubId,
                            generatePreSignedUrl = false
                        )
                        // A null body or result gives a null profile, which sends the user to the
                        // editor rather than failing.
                        val coachProfile = request.body()?.result?.let {
                            coachProfileMapper.map(it)
                        }
                        showProfessionalProfile(coachProfile)
                    } catch (e: Throwable) {
                        Logger.logException(e)
                        view.hideLoading()
                        view.showNetworkError()
                    }
                }
            }
            "membership_type" -> {
                navigator.openCoachMembership()
            }
            "faq_type" -> {
                // The page address and title both come from string resources read through the
                // navigator's activity.
                navigator.openWebPage(navigator.activity.getString(R.string.faq_url), navigator.activity.getString(R.string.faq))
            }
            "feedback_type" -> {
                view.showFeedbackOptions()
            }
        }
    }

    /**
     * Both branches hide the loading dialog before navigating, so it never stays open over the
     * next screen.
     */
    private fun showProfessionalProfile(profile: CoachProfile?) {
        if (profile != null) {
            view.hideLoading()
            navigator.openCoachDetail(profile, false, null, ArrayList())
        } else {
            view.hideLoading()
            navigator.openProfessionalProfileEditor(null)
        }
    }

    interface View {

        fun showItems(items: List<NavigationCardItem>)

        fun showFeedbackOptions()

        fun showNetworkError()

        fun showLoading()

        fun hideLoading()
    }
}
