/*
 * Shows the help settings screen, wiring four list items to feedback actions reached through the
 * presenter's FeedbackOptionsPresenter, and logs a screen view on every resume. Injection in
 * onCreate must come before onViewCreated and any click, since all work goes through the injected
 * presenter. onPause clears the presenter's subscriptions.
 */
package velrato.android.virtuagym.presentation.screen.settings.help.view

import android.os.Bundle

import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.setStatusBarPadding
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.settings.help.presenter.HelpSettingsPresenter
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_help_settings.*

class HelpSettingsActivity : BaseActivity(), HelpSettingsPresenter.View {

    companion object {}

    @Inject
    lateinit var presenter: HelpSettingsPresenter

    public override fun finish() {
        super.finish()

        // Called after super.finish so this slide-out pair replaces the default closing animation
        // for this activity.
        this.overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before the synthetic view references such as toolbar and
        // root_view are touched below.
        setContentView(R.layout.activity_help_settings)

        Injector.activityComponent(this).inject(this)

        setSupportActionBar(toolbar)
        supportActionBar?.setTitle(R.string.help)
        displayBackArrow(toolbar)
        toolbar.setStatusBarPadding()
        setSystemUI(SystemUiDisplayOptions.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV)
        setNavigationBarColor(R.color.white_fifty_percent_alpha, root_view)

        // Each item delegates to the feedback presenter; sendFeedbackEmail gets true for the
        // problem report and false for the feature request.
        ask_a_question_item.setOnClickWithDefaultDelay {
            presenter.feedbackOptionsPresenter.openAskQuestion()
        }
        report_problem_item.setOnClickWithDefaultDelay {
            presenter.feedbackOptionsPresenter.sendFeedbackEmail(true)
        }
        request_feature_item.setOnClickWithDefaultDelay {
            presenter.feedbackOptionsPresenter.sendFeedbackEmail(false)
        }
        write_review_item.setOnClickWithDefaultDelay {
            // The store listing is looked up by the package name of the feedback presenter's
            // activity.
            presenter.feedbackOptionsPresenter.externalActionHandler.openStoreListing(presenter.feedbackOptionsPresenter.activity.packageName)
        }

        presenter.onViewCreated(this)
    }

    override fun onPause() {
        super.onPause()

        // CompositeSubscription.clear unsubscribes the current members but keeps the composite
        // usable, so later additions still work after the screen resumes.
        presenter.subscriptions.clear()
    }

    override fun onResume() {
        super.onResume()

        // Logged in onResume rather than onCreate, so returning to this screen counts as a new
        // view.
        presenter.analyticsInteractor.logScreen(AnalyticsScreen.SETTINGS_HELP)
    }
}
