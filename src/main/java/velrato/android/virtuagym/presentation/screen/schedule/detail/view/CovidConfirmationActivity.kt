/*
 * Shows a confirmation screen with HTML-formatted text, a checkbox and an action button that
 * starts disabled. Tapping the container flips the checkbox, and the checkbox's changes go to
 * ActivityCheckedChangeListener. A tap on the button goes through the presenter's view, which
 * onCreate sets to this activity, so it lands in onConfirmed. onConfirmed returns RESULT_OK to the
 * caller and closes with a slide-out animation.
 */
package velrato.android.virtuagym.presentation.screen.schedule.detail.view

import android.app.Activity
import android.os.Bundle
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.extensions.applyNavigationInsets
import velrato.android.common.extensions.disable
import velrato.android.common.extensions.setHtmlText
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.setStatusBarPadding
import velrato.android.common.extensions.syncScrollWith
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.schedule.detail.presenter.CovidConfirmationPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.activity_covid_confirmation.*
import training.details.ActivityCheckedChangeListener
import javax.inject.Inject

class CovidConfirmationActivity : BaseActivity(), CovidConfirmationPresenter.View {

    @Inject
    lateinit var accentColor: AccentColor

    @Inject
    lateinit var presenter: CovidConfirmationPresenter

    companion object {}

    override fun finish() {
        super.finish()
        // Runs after super.finish so this exit animation replaces the default one, including when
        // onConfirmed closes the screen.
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_covid_confirmation)
        // Injection follows setContentView; accentColor and presenter are lateinit and would throw
        // if read before this line.
        Injector.activityComponent(this).inject(this)
        setSupportActionBar(toolbar)
        displayBackArrow(toolbar)
        toolbar.title = resources.getString(R.string.covid_title)
        toolbar.setStatusBarPadding()
        scroll_view.syncScrollWith(toolbar)
        setSystemUI(BaseActivity.SystemUiDisplayOptions.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV)
        setNavigationBarColor(R.color.white_fifty_percent_alpha, root_view)
        confirmation_text.setHtmlText(resources.getString(R.string.covid_confirmation))
        confirmation_checkbox.setOnCheckedChangeListener(ActivityCheckedChangeListener(this))
        // Tapping anywhere on the container toggles the checkbox
        confirmation_container.setOnClickWithDefaultDelay {
            confirmation_checkbox.isChecked = !confirmation_checkbox.isChecked
        }

        // The lambda only reads presenter.view when tapped, so the assignment below is already in
        // place by then.
        action_button.setOnClickWithDefaultDelay { presenter.view.onConfirmed() }
        action_button.applyNavigationInsets()
        // The button starts disabled, so a tap cannot confirm until it is enabled again.
        action_button.disable()
        presenter.view = this
    }

    override fun onConfirmed() {
        // Hands back the launching intent as result data, so the caller receives its own extras
        // unchanged.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
