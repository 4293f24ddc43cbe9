package velrato.android.virtuagym.presentation.widget.splashscreen.view

import android.view.View

/**
 * On click, opens the access option through the navigator.
 */
internal class AccessFragmentInitClickListenersClosure6(private val fragment: AccessFragment): (View) -> Unit {

    override fun invoke(view: View) =
        fragment.presenter.navigator.openAccessOption()
}
