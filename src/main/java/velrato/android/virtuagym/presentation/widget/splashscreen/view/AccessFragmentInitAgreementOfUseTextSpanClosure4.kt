/*
 * Another shared no-argument callback object whose invoke body is empty.
 */
package velrato.android.virtuagym.presentation.widget.splashscreen.view

internal object AccessFragmentInitAgreementOfUseTextSpanClosure4: () -> Unit {

    override fun invoke() {}
}
