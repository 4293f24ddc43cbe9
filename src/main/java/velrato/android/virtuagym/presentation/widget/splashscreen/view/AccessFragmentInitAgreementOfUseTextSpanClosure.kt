/*
 * A no-argument callback that opens the terms and conditions through the navigator held by the
 * fragment's presenter.
 */
package velrato.android.virtuagym.presentation.widget.splashscreen.view

internal class AccessFragmentInitAgreementOfUseTextSpanClosure(
    private val fragment: AccessFragment,
): () -> Unit {

    override fun invoke() {
        fragment
            .presenter
            .navigator
            .openTermsAndConditions()
    }
}
