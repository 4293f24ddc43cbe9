/*
 * Callback that opens the terms and conditions through the activity presenter's navigator.
 */
package velrato.android.virtuagym.presentation.screen.access.cma.view

internal class CmaAccessActivitySetAgreementOfUseTextAgreementSpanClosure2(private val activity: CmaAccessActivity) : Function0<Unit> {
    override operator fun invoke() {
        activity.presenter.navigator.openTermsAndConditions()
    }
}
