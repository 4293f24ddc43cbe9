/*
 * Routes the two onboarding buttons' clicks to the presenter's view. One action reveals the swipe
 * tutorial; the other saves the chosen display density and then leaves the tutorial.
 */
package velrato.android.virtuagym.presentation.screen.training.onboarding.view

import android.view.View
import velrato.android.virtuagym.presentation.screen.training.onboarding.view.TrainingDetailsOnboardingActivity.Companion.Action

class OnboardingClickListener(
    private val activity: TrainingDetailsOnboardingActivity,
    private val action: TrainingDetailsOnboardingActivity.Companion.Action
) : View.OnClickListener {
    override fun onClick(_v: View?) {
        when (action) {
            Action.SHOW_SWIPE_TUTORIAL -> {
                activity.presenter.view!!.showSwipeTutorial()
            }
            Action.HIDE_SWIPE_TUTORIAL -> {
                // The density is read from the selector and saved before hiding, because hiding
                // can finish the activity.
                activity.presenter.displayDensityInteractor.saveDisplayDensity(activity.presenter.view!!.getDisplayDensity())
                activity.presenter.view!!.hideSwipeTutorial()
            }
        }
    }
}
