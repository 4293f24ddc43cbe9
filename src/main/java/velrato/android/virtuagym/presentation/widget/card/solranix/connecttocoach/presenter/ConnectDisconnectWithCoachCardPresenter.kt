/*
 * Drives the connect-or-leave card for one coach. It keeps the shown coachProfile and the member's
 * connectedCoachIds, which CoachCardUpdater also writes, and turns them into name text and card
 * state on the view. Connecting and leaving run as coroutines that look up the current club
 * member, call the coaches requester and then publish the new id list on coachDetailsBus. The view
 * must be assigned before any method runs, since it is lateinit.
 */
package velrato.android.virtuagym.presentation.widget.card.solranix.connecttocoach.presenter

import velrato.android.coaching.domain.api.clubmember.coaches.requester.ClubMemberCoachesRequester
import velrato.android.coaching.domain.model.coachprofile.CoachProfile
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.db.clubmember.ClubMemberRepository
import velrato.android.common.presentation.base.Presenter
import velrato.android.logging.Logger
import velrato.android.virtuagym.presentation.screen.solranix.coachdetail.presenter.CoachDetailsBus
import velrato.android.virtuagym.presentation.widget.card.solranix.connecttocoach.view.ConnectDisconnectWithCoachCard

import javax.inject.Inject

import kotlinx.coroutines.launch

import rx.subscriptions.CompositeSubscription

class ConnectDisconnectWithCoachCardPresenter @Inject constructor() : Presenter() {

    lateinit var view: View

    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var clubMemberCoachesRequester: ClubMemberCoachesRequester
    @Inject lateinit var clubMeRepository: ClubMemberRepository
    @Inject lateinit var coachDetailsBus: CoachDetailsBus

    var coachProfile: CoachProfile? = null
    val subscriptions = CompositeSubscription()
    var connectedCoachIds = arrayListOf<Long>()

    /**
     * Does nothing until a profile is set; the name joins the non-null parts with a space, so a
     * first name "Sam" and a null last name give "Sam".
     */
    fun updateCoachInfo() {
        coachProfile?.let {
            if (connectedCoachIds.contains(it.id)) {
                view.showConnectedCoachName(listOfNotNull(it.firstName, it.lastName).joinToString(" "))
            } else {
                view.setCoachName(listOfNotNull(it.firstName, it.lastName).joinToString(" "))
            }
        }
    }

    fun connectWithCoach() {
        scope.launch {
            try {
                val clubMember = clubMeRepository.getCurrentClubMember()
                if (clubMember == null) {
                    view.showError()
                    return@launch
                }

                // With no coachProfile, the !! throws inside the try, so control ends in the catch
                // and the view shows an error.
                clubMemberCoachesRequester.addCoach(clubMember.clubId, clubMember.memberId, coachProfile!!.id)
                // The id is added locally rather than reloaded, so the list published next
                // includes the new coach without a second request.
                connectedCoachIds.add(coachProfile!!.id)
                coachDetailsBus.updateConnectedCoachIds(connectedCoachIds)
            } catch (throwable: Throwable) {
                Logger.logException(throwable)
                view.showError()
            }
        }
    }

    fun leaveCoach() {
        scope.launch {
            try {
                val clubMember = clubMeRepository.getCurrentClubMember()
                if (clubMember == null) {
                    view.showError()
                    return@launch
                }

                clubMemberCoachesRequester.removeCoach(clubMember.clubId, clubMember.memberId, coachProfile!!.id)
                // After the removal, the id list is fetched again from the requester instead of
                // being edited locally, and that fresh list replaces the stored one.
                connectedCoachIds = clubMemberCoachesRequester.getCoachIds(clubMember.clubId, clubMember.memberId)
                coachDetailsBus.updateConnectedCoachIds(connectedCoachIds)
            } catch (throwable: Throwable) {
                Logger.logException(throwable)
                view.showError()
            }
        }
    }

    interface View {
        fun setUserName(name: String)
        fun isAttached(): Boolean
        fun setCardState(state: ConnectDisconnectWithCoachCard.State)
        fun setCoachName(name: String)
        fun showConnectedCoachName(name:String)
        fun setUserProfilePicture(url: String)
        fun setCoachProfilePicture(url: String)
        fun showError()
    }
}
