package velrato.android.virtuagym.presentation.screen.coach.register.main.view

import androidx.viewpager.widget.ViewPager

/** Keeps the presenter's step, the explainer step and the next button text in line with the welcome pager. */
internal class CoachOnboardingActivitySetupViewPagerClosure(private val activity: CoachOnboardingActivity) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        activity.presenter.currentStep = position
        activity.setExplainerStep(position)
        if (position == activity.totalSteps) activity.showGetStartedText() else activity.resetNextButtonText()
        activity.presenter.trackCurrentScreen()
    }

    override fun onPageScrollStateChanged(state: Int) {}
}
