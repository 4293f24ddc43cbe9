/*
 * Handles the onboarding screen's continue action by reading step state from a View and calling
 * its step commands. The navigator and analytics interactor are injected fields. view is lateinit,
 * so it must be set before onContinuePressed runs.
 */
package velrato.android.virtuagym.presentation.screen.onboarding.presenter

import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.presentation.base.Presenter
import velrato.android.common.presentation.screen.breadcrumbfragment.BreadCrumbFragment
import velrato.android.virtuagym.presentation.navigation.Navigator
import javax.inject.Inject

class OnboardingPresenter @Inject constructor() : Presenter() {

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    var startTime: Long = 0
    lateinit var view: View

    /**
     * currentStep is read twice, so the second check sees the result of goToPreviousStep. From
     * step 1 the view steps back and, if it then reports 0, shows the first step; any other
     * nonzero step gets showNextStep.
     */
    fun onContinuePressed() {
        if (view.currentStep == 1) {
            view.goToPreviousStep()
        }

        if (view.currentStep == 0) {
            view.showFirstStep()
        } else {
            view.showNextStep()
        }
    }

    interface View {
        fun hideSteps()
        fun showProgress()
        fun showError()
        fun hideKeyboard()
        fun goToPreviousStep()
        fun showFirstStep()
        fun showNextStep()
        fun finish()
        val stepCount: Int
        val currentStep: Int
        val breadCrumbFragment: BreadCrumbFragment?
        val analyticsScreen: AnalyticsScreen?

        fun canGoBack(): Boolean
        fun onBackPressed()
    }
}
