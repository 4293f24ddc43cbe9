/*
 * Opens the club privacy statement when invoked, by reading its URL from string resources and
 * passing it to the navigator's openUrl.
 */
package velrato.android.virtuagym.presentation.screen.cma.customaccess.registration.view

import velrato.android.virtuagym.pro.lasalle45.R

internal class CmaCustomRegistrationActivitySetAgreementOfUseTextAgreementSpanClosure3(private val activity: CmaCustomRegistrationActivity) : () -> Unit {
    override fun invoke() {
        val navigator = activity.presenter.navigator
        val url = navigator.activity.getString(R.string.club_privacy_statement_url)
        navigator.openUrl(url)
    }
}
