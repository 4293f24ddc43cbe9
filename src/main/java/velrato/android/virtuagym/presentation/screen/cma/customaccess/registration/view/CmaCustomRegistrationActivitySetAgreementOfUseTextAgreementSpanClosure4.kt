/*
 * Opens the club terms and conditions URL, read from string resources, through the navigator when
 * invoked.
 */
package velrato.android.virtuagym.presentation.screen.cma.customaccess.registration.view

import velrato.android.virtuagym.pro.lasalle45.R

internal class CmaCustomRegistrationActivitySetAgreementOfUseTextAgreementSpanClosure4(private val activity: CmaCustomRegistrationActivity) : () -> Unit {
    override fun invoke() {
        val navigator = activity.presenter.navigator
        // The string is read through the navigator's activity rather than the activity held here.
        val url = navigator.activity.getString(R.string.club_terms_and_conditions_url)
        navigator.openUrl(url)
    }
}
