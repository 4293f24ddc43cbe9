/*
 * Callback that opens the privacy statement through the activity presenter's navigator.
 */
package velrato.android.virtuagym.presentation.screen.access.cma.view

internal class CmaAccessActivitySetAgreementOfUseTextAgreementSpanClosure(private val activity: CmaAccessActivity) : Function0<Unit> {
    override operator fun invoke() {
        activity.presenter.navigator.openPrivacyStatement()
    }
}
