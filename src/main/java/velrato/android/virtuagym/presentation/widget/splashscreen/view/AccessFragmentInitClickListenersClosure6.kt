package velrato.android.virtuagym.presentation.widget.splashscreen.view

import android.view.View

/**
 * On click, opens the password reset page.
 */
internal class AccessFragmentInitClickListenersClosure6(private val fragment: AccessFragment): (View) -> Unit {

    override fun invoke(view: View) =
        fragment.presenter.navigator.openPasswordReset()
}
