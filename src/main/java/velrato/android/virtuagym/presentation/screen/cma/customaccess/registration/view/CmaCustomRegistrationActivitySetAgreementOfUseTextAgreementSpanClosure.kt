/*
 * Opens the privacy statement through the presenter's navigator each time this no-argument
 * callback is invoked.
 */
package velrato.android.virtuagym.presentation.screen.cma.customaccess.registration.view

internal class CmaCustomRegistrationActivitySetAgreementOfUseTextAgreementSpanClosure(private val activity: CmaCustomRegistrationActivity) : () -> Unit {
    override fun invoke() {
        activity.presenter.navigator.openPrivacyStatement()
    }
}
