/*
 * Callback that reads the club terms and conditions URL from resources and opens it through the
 * navigator.
 */
package velrato.android.virtuagym.presentation.screen.access.cma.view

import velrato.android.virtuagym.pro.lasalle45.R

internal class CmaAccessActivitySetAgreementOfUseTextAgreementSpanClosure4(private val activity: CmaAccessActivity) : Function0<Unit> {
    override operator fun invoke() {
        with(activity.presenter.navigator) {
            // Inside the with block, this.activity is the navigator's activity, not the closure's
            // field.
            openUrl(this.activity.getString(R.string.club_terms_and_conditions_url))
        }
    }
}
