/*
 * Opens the terms and conditions through the presenter's navigator each time this no-argument
 * callback is invoked.
 */
package velrato.android.virtuagym.presentation.screen.cma.customaccess.registration.view

internal class CmaCustomRegistrationActivitySetAgreementOfUseTextAgreementSpanClosure2(private val activity: CmaCustomRegistrationActivity) : () -> Unit {
    override fun invoke() {
        activity.presenter.navigator.openTermsAndConditions()
    }
}
