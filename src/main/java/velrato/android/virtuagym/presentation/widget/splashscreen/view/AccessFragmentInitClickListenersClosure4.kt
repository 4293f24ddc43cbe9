/*
 * A click handler that also switches the fragment to sign-up, with the clicked view left unused.
 */
package velrato.android.virtuagym.presentation.widget.splashscreen.view

import android.view.View

internal class AccessFragmentInitClickListenersClosure4(private val fragment: AccessFragment): (View) -> Unit {

    override fun invoke(view: View) =
        AccessFragment.switchToSignUp(fragment)
}
