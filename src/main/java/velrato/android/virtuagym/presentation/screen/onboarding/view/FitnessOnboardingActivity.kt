/*
 * Runs the first-login intake as a fixed sequence of five breadcrumb fragments, shown one at a
 * time in a single container. currentStep indexes the lazily built step list. On each showStep,
 * the current fragment, the progress bar, the back button and the logged analytics screen are all
 * derived from that index. Fragments call back through the Listener methods: onInputChanged
 * toggles the continue button and onNextStep advances. After the last step the loading activity
 * starts and this one finishes, while back walks down to the first step and then falls through to
 * the default back handling.
 */
package velrato.android.virtuagym.presentation.screen.onboarding.view

import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import kotlinx.android.synthetic.main.activity_onboarding.*
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.screen.breadcrumbfragment.BreadCrumbFragment
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.domain.model.connection.googlefit.GoogleFit
import velrato.android.virtuagym.presentation.screen.onboarding.goal.GoalIntakeFragment
import velrato.android.virtuagym.presentation.screen.onboarding.googlefit.view.GoogleFitIntakeFragment
import velrato.android.virtuagym.presentation.screen.onboarding.height.view.HeightIntakeFragment
import velrato.android.virtuagym.presentation.screen.onboarding.level.view.LevelIntakeFragment
import velrato.android.virtuagym.presentation.screen.onboarding.loading.view.LoadingIntakeActivity
import velrato.android.virtuagym.presentation.screen.onboarding.name.NameIntakeFragment
import velrato.android.virtuagym.presentation.screen.onboarding.presenter.OnboardingPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * The intake after the first login: name, goal, level, height and Google Fit, one step at a time,
 * then the loading screen.
 */
class FitnessOnboardingActivity : OnboardingActivity(), OnboardingPresenter.View, BreadCrumbFragment.Listener {

    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var clubFeatures: ClubFeatures
    @Inject lateinit var googleFit: GoogleFit

    /**
     * Built once on first access, so going back shows the same fragment instance, with whatever it
     * still holds, rather than a new one.
     */
    private val steps: List<BreadCrumbFragment> by lazy {
        listOf(NameIntakeFragment(), GoalIntakeFragment(), LevelIntakeFragment(), HeightIntakeFragment(), GoogleFitIntakeFragment())
    }

    override var currentStep = 0
        private set

    override val stepCount: Int
        get() = steps.size

    /**
     * Null only when currentStep is outside the list; callers then do nothing, and the continue
     * button is disabled.
     */
    override val breadCrumbFragment: BreadCrumbFragment?
        get() = steps.getOrNull(currentStep)

    override val analyticsScreen: AnalyticsScreen?
        get() = breadCrumbFragment?.getAnalyticsScreen()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        // Injection fills presenter and dialogFactory; using either before this line throws.
        Injector.activityComponent(this).inject(this)
        presenter.view = this
        continue_button.setOnClickListener { breadCrumbFragment?.onNextClicked() }
        back_button.setOnClickListener { onBackPressed() }
        showFirstStep()
    }

    private fun showStep() {
        val fragment = breadCrumbFragment ?: return
        // The listener is set before the fragment is committed, so its input and next callbacks
        // reach this activity.
        fragment.listener = this
        supportFragmentManager.beginTransaction().replace(R.id.step_container, fragment).commit()
        step_progress.max = stepCount
        // Progress is one-based: at index 0 of five steps the bar shows 1 of 5, and at index 4 it
        // is full.
        step_progress.progress = currentStep + 1
        if (canGoBack()) back_button.setVisible() else back_button.setGone()
        analyticsScreen?.let { presenter.analyticsInteractor.logScreen(it) }
    }

    override fun hideSteps() {
        step_container.setGone()
    }

    override fun showProgress() {
        progress.setVisible()
    }

    override fun showError() {
        progress.setGone()
        dialogFactory.createMessageDialog(getString(R.string.error_no_network_connection)).show()
    }

    override fun hideKeyboard() {
        currentFocus?.let {
            (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    override fun goToPreviousStep() {
        if (currentStep > 0) {
            currentStep--
            showStep()
        }
    }

    override fun showFirstStep() {
        currentStep = 0
        showStep()
    }

    override fun showNextStep() {
        hideKeyboard()
        // With five steps, index 3 moves to 4; at index 4 the check 5 < 5 fails and the intake
        // ends instead.
        if (currentStep + 1 < stepCount) {
            currentStep++
            showStep()
        } else {
            startActivity(Intent(this, LoadingIntakeActivity::class.java))
            finish()
        }
    }

    override fun canGoBack(): Boolean = currentStep > 0

    override fun onBackPressed() {
        if (canGoBack()) {
            // The fragment hears about the back press before the index drops and the previous
            // fragment replaces it.
            breadCrumbFragment?.onBackPressed()
            goToPreviousStep()
        } else {
            super.onBackPressed()
        }
    }

    override fun onNextStep() = showNextStep()

    override fun onInputChanged() {
        // A missing fragment counts as invalid input.
        continue_button.isEnabled = breadCrumbFragment?.isInputValid() ?: false
    }
}
