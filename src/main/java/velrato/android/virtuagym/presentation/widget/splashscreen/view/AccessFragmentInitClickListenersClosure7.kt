package velrato.android.virtuagym.presentation.widget.splashscreen.view

import android.view.View

/**
 * On click, opens the secondary access option through the navigator.
 */
internal class AccessFragmentInitClickListenersClosure7(private val fragment: AccessFragment): (View) -> Unit {

    override fun invoke(view: View) =
        fragment.presenter.navigator.openSecondaryAccessOption()
}
