/*
 * Routes an Rx emission to the profile header card presenter. With mode 0 the value is cast to a
 * CoachProfile, stored and shown; with any other mode it is cast to an ArrayList, stored as the
 * item list and shown.
 */
package coach.profileheader.rx

import velrato.android.coaching.domain.model.coachprofile.CoachProfile
import velrato.android.virtuagym.presentation.widget.card.coach.profileheader.presenter.CoachProfileHeaderCardPresenter
import java.util.ArrayList
import rx.functions.Action1

class CoachProfileHeaderAction(
        val presenter: CoachProfileHeaderCardPresenter,
        val mode: Int
) : Action1<Any?> {

    // Mode 0 receives the coach profile, any other mode the loaded list.
    override fun call(p0: Any?) {
        if (mode == 0) {
            presenter.coachProfile = p0 as CoachProfile
            presenter.showCoachProfile()
        } else {
            presenter.itemList = p0 as ArrayList<*>
            presenter.showItems()
        }
    }
}
