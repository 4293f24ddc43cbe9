package velrato.android.virtuagym.presentation.screen.coach.register.main.view

import android.view.View

/** Action 0 is the cancel/back button; any other action is the next button of the welcome pages. */
internal class NavigationClickListener(private val activity: CoachOnboardingActivity, private val action: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        val presenter = activity.presenter
        when {
            action == 0 -> presenter.goBack()
            presenter.currentStep < activity.totalSteps -> activity.showStep(presenter.currentStep + 1)
            else -> activity.finishOnboarding()
        }
    }
}
