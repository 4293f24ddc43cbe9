/*
 * Handles back navigation and analytics screen tracking for coach onboarding, reading position and
 * filled-in state from the attached View. In the explainer phase, goBack moves currentStep down
 * and shows it. Otherwise it asks the view to finish or to go to its previous step.
 * trackCurrentScreen maps the view's current step to an analytics screen. The view must be
 * assigned before either method runs.
 */
package velrato.android.virtuagym.presentation.screen.coach.register.main.presenter

import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.coach.register.main.model.RegisterNewCoachBus
import velrato.android.virtuagym.presentation.screen.coach.register.main.view.CoachOnboardingActivity
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class CoachOnboardingPresenter @Inject constructor() : ScreenPresenter() {

    lateinit var view: View
    var isLoading = false
    var isExplainerPhase = false

    var currentStep = 0
    var stepCount = 0

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var registerNewCoachBus: RegisterNewCoachBus

    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    interface View {
        fun getCurrentStep(): CoachOnboardingActivity.OnboardingSteps
        val totalSteps: Int
        val stepIndex: Int
        fun getFilledCount(): Int

        fun goToPreviousStep()

        fun hideCoachRegistrationView()
        fun showGetStartedText()
        fun slidePhoneIn()

        fun hideKeyboard()

        fun showStep(step: Int)
        fun showExplainer()
        fun setExplainerStep(step: Int)
        fun animateStepProgress(step: Int, progress: Float)

        fun finishOnboarding()
        fun showCoachRegistrationView()
        fun resetNextButtonText()
        fun animateInstructionsIn()
    }

    fun goBack() {
        if (isExplainerPhase) {
            // Stops at step 0, so pressing back on the first explainer step does nothing.
            if (currentStep > 0) {
                // Decrements before showStep so the view gets the earlier index, for example 2
                // becomes 1.
                currentStep--
                view.showStep(currentStep)
            }
        } else {
            // With nothing filled in, back leaves onboarding instead of moving to an earlier step.
            if (view.getFilledCount() == 0) {
                view.finishOnboarding()
            } else {
                view.goToPreviousStep()
            }
        }
    }

    fun trackCurrentScreen() {
        // Any step not listed, a fourth explainer step included, is logged as explainer step 4.
        val screen = when (view.getCurrentStep()) {
            CoachOnboardingActivity.OnboardingSteps.CLUB_INFO -> AnalyticsScreen.COACH_ONBOARDING_BASIC_INFO
            CoachOnboardingActivity.OnboardingSteps.SURVEY -> AnalyticsScreen.COACH_ONBOARDING_SURVEY
            CoachOnboardingActivity.OnboardingSteps.EXPLAINER_1 -> AnalyticsScreen.COACH_ONBOARDING_EXPLAIN_STEP_1
            CoachOnboardingActivity.OnboardingSteps.EXPLAINER_2 -> AnalyticsScreen.COACH_ONBOARDING_EXPLAIN_STEP_2
            CoachOnboardingActivity.OnboardingSteps.EXPLAINER_3 -> AnalyticsScreen.COACH_ONBOARDING_EXPLAIN_STEP_3
            else -> AnalyticsScreen.COACH_ONBOARDING_EXPLAIN_STEP_4
        }

        analyticsInteractor.logScreen(screen)
    }

    /**
     * Groups Rx subscriptions so they can all be unsubscribed together.
     */
    val subscriptions: CompositeSubscription = CompositeSubscription()

}
