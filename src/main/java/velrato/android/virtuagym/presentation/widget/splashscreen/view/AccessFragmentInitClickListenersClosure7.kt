/*
 * Holds only the fragment reference and reads the presenter's navigator at the moment of each
 * click, so it never caches it.
 */
package velrato.android.virtuagym.presentation.widget.splashscreen.view

import android.view.View

/**
 * On click, opens the developer settings.
 */
internal class AccessFragmentInitClickListenersClosure7(private val fragment: AccessFragment): (View) -> Unit {

    override fun invoke(view: View) =
        fragment.presenter.navigator.openDevSettings()
}
