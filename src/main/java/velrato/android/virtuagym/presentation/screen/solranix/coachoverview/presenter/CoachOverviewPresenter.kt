/*
 * Loads coach profiles and the member's assigned coach ids, merges them into list items and moves
 * a View between loading, content, empty and no-internet states. loadCoachProfiles starts both
 * requests in the presenter's scope, then waits for the ids before mapping, so each profile is
 * marked connected by matching its userId against them. The view must be set before any load, and
 * any error from either request shows the no-internet state.
 */
package velrato.android.virtuagym.presentation.screen.solranix.coachoverview.presenter

import velrato.android.coaching.domain.api.clubmember.coaches.requester.ClubMemberCoachesRequester
import velrato.android.coaching.domain.api.coachprofile.requester.CoachProfileRequester
import velrato.android.coaching.domain.model.coachprofile.CoachProfile
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.Gender
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.network.NetworkDetector
import velrato.android.common.domain.UserDetails
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.virtuagym.presentation.screen.solranix.coachoverview.model.CoachOverviewItem
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class CoachOverviewPresenter @Inject constructor() : ScreenPresenter() {
    @Inject lateinit var networkDetector: NetworkDetector
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var firebaseAnalyticsInteractor: FirebaseAnalyticsInteractor
    @Inject lateinit var clubMemberCoachesRequester: ClubMemberCoachesRequester
    @Inject lateinit var coachProfileRequester: CoachProfileRequester

    /**
     * Must be assigned before loadCoachProfiles runs, since this lateinit is read on its first
     * line.
     */
    lateinit var view: View

    private var coachOverviewItems = listOf<CoachOverviewItem>()
    /**
     * Replaced on each successful load and read by mapProfilesToListItems.
     */
    private var assignedCoachMemberIds = arrayListOf<Long>()

    interface View {
        fun showContent()
        fun openCoachProfile(coachProfile: CoachProfile, sharedElementImage: android.view.View, assignedCoachMemberIds: ArrayList<Long>)
        fun showEmptyState(icon: Int)
        fun showItems(items: List<CoachOverviewItem>)
        fun showLoading()
        fun hideLoading()
        fun showNoInternet()
        fun hideNoInternet()
    }

    // Coaches connected to the user are listed first
    private fun mapProfilesToListItems(coachProfiles: List<CoachProfile>) =
        coachProfiles.map { CoachOverviewItem(it, assignedCoachMemberIds.contains(it.userId)) }.sortedByDescending { it.isConnectedToUser }

    fun loadCoachProfiles() {
        view.showLoading()
        // Clears any earlier offline message so a retry starts from the loading state alone.
        view.hideNoInternet()
        if (networkDetector.isConnected()) {
            scope.launch {
                try {
                    // Both async blocks start before either await, so the two requests run at the
                    // same time; the member id falls back to 0 when the preference is absent.
                    val coachProfilesAsync = async { coachProfileRequester.getProfiles(userDetails.prefsUserId) }
                    val assignedCoachMemberIdsAsync = async { clubMemberCoachesRequester.getCoachUserIds(VelratoAppBase.prefs.primaryClubId, VelratoAppBase.prefs.getLong("member.member_id", 0L)) }

                    // Awaited before mapping because mapProfilesToListItems reads this field.
                    assignedCoachMemberIds = ArrayList(assignedCoachMemberIdsAsync.await())
                    val coachProfiles = coachProfilesAsync.await()
                    // With assigned ids [7] and profiles with userIds 3 and 7, the items become 7
                    // (connected) then 3 (not connected).
                    coachOverviewItems = mapProfilesToListItems(coachProfiles)
                    view.hideLoading()
                    if (coachOverviewItems.isNotEmpty()) {
                        view.showItems(coachOverviewItems)
                        view.showContent()
                    } else {
                        // Every gender other than MALE gets the female icon.
                        val icon = if (userDetails.genderFromPrefs == Gender.MALE) R.drawable.ic_gender_profiles_male else R.drawable.ic_gender_profiles_female
                        view.showEmptyState(icon)
                    }
                } catch (exception: Throwable) {
                    view.hideLoading()
                    view.showNoInternet()
                }
            }
        } else {
            // When offline, no request is made at all.
            view.hideLoading()
            view.showNoInternet()
        }
    }
}
