/*
 * Routes clicks on the coach detail screen by type: 0 acts as back navigation, and any other value
 * asks the club presenter's view to contact the presenter's coach.
 */
package app.solranix.click

import android.view.View
import velrato.android.virtuagym.presentation.screen.solranix.coachdetail.view.CoachDetailActivity

class CoachDetailClickListener(val activity: CoachDetailActivity, val type: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when(type) {
            0 -> {
                activity.onBackPressed()
            }
            else -> {
                activity.clubPresenter.view.contactCoach(activity.clubPresenter.coach)
            }
        }
    }
}
