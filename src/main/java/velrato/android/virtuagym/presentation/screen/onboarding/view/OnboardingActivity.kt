package velrato.android.virtuagym.presentation.screen.onboarding.view

import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.virtuagym.presentation.screen.onboarding.presenter.OnboardingPresenter
import javax.inject.Inject

/** Base of the onboarding step screens: the step presenter, the brand colour and the dialogs. */
abstract class OnboardingActivity : BaseActivity() {
    @Inject lateinit var presenter: OnboardingPresenter
    @Inject lateinit var accentColor: AccentColor
    @Inject lateinit var dialogFactory: DialogFactory
}
