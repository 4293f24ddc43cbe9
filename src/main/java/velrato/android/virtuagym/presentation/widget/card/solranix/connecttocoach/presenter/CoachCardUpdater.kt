/*
 * Handles either of two asynchronous results for the connect-with-coach card and stores it on the
 * shared presenter: type 0 marks the value as the coach profile, and any other type marks it as
 * the list of connected coach ids. Each branch works out the card state again from both stored
 * values, so the two results may arrive in either order and the later one decides the final state.
 */
package velrato.android.virtuagym.presentation.widget.card.solranix.connecttocoach.presenter

import velrato.android.coaching.domain.model.coachprofile.CoachProfile
import velrato.android.virtuagym.presentation.widget.card.solranix.connecttocoach.view.ConnectDisconnectWithCoachCard.State.CONNECTED_WITH_COACH
import velrato.android.virtuagym.presentation.widget.card.solranix.connecttocoach.view.ConnectDisconnectWithCoachCard.State.CONNECTED_WITH_OTHER_COACH
import velrato.android.virtuagym.presentation.widget.card.solranix.connecttocoach.view.ConnectDisconnectWithCoachCard.State.NOT_CONNECTED

import rx.functions.Action1

class CoachCardUpdater(val presenter: ConnectDisconnectWithCoachCardPresenter, val type: Int) : Action1<Any> {

    /**
     * The value is cast to the payload its type implies, so a type and value that don't match
     * throw ClassCastException.
     */
    override fun call(t: Any?) {
        when (type) {
            COACH_PROFILE_TYPE -> {
                presenter.coachProfile = (t as CoachProfile)
                with(presenter.view) {
                    // Pictures are set only while the view is attached, but the card state below
                    // is set either way.
                    if (isAttached()) {
                        setUserProfilePicture(presenter.userDetails.avatarUrl)
                        setCoachProfilePicture(t.image ?: "")
                    }
                }
                // For ids [4, 7], a coach with id 7 gives CONNECTED_WITH_COACH, a coach with id 5
                // gives CONNECTED_WITH_OTHER_COACH, and an empty list gives NOT_CONNECTED.
                presenter.view.setCardState(when {
                    presenter.connectedCoachIds.isEmpty() -> NOT_CONNECTED
                    presenter.connectedCoachIds.contains(t.id) -> CONNECTED_WITH_COACH
                    else -> CONNECTED_WITH_OTHER_COACH
                })
            }
            else -> {
                presenter.connectedCoachIds = (t as ArrayList<Long>)
                if (presenter.coachProfile != null) {
                    if (!presenter.connectedCoachIds.isEmpty()) {
                        if (presenter.connectedCoachIds.contains(presenter.coachProfile!!.id))
                            presenter.view.setCardState(CONNECTED_WITH_COACH)
                        else
                            presenter.view.setCardState(CONNECTED_WITH_OTHER_COACH)
                    } else {
                        presenter.view.setCardState(NOT_CONNECTED)
                    }
                } else {
                    // While no coach profile has arrived yet, the card falls back to the
                    // connected-with-other-coach state for a non-empty list.
                    presenter.view.setCardState(if (presenter.connectedCoachIds.isEmpty()) NOT_CONNECTED else CONNECTED_WITH_OTHER_COACH)
                }
            }
        }
    }

    companion object {
        private val COACH_PROFILE_TYPE = 0
    }
}
