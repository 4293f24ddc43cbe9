package velrato.android.virtuagym.presentation.screen.coach.register.main.presenter

import rx.functions.Action1

// The action type selects which onboarding callback is run.
class CoachOnboardingViewUpdater(private val presenter: CoachOnboardingPresenter, private val type: Int) : Action1<Any?> {

    /**
     * Type 0 runs goBack; every other type enters the explainer phase, so an unknown type never
     * fails silently.
     */
    override fun call(o: Any?) {
        when (type) {
            0 -> presenter.goBack()
            else -> {
                // The flag is set before the view is touched, so presenter state already reflects
                // the explainer phase when its first step is shown.
                presenter.isExplainerPhase = true
                presenter.view.apply {
                    hideCoachRegistrationView()
                    hideKeyboard()
                    showExplainer()
                    showStep(0)
                    setExplainerStep(0)
                }
            }
        }
    }
}
