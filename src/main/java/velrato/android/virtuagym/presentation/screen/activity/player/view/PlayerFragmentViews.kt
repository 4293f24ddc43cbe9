/*
 * Makes the given view visible and returns the fragment's root view, which is null when the
 * fragment has no view.
 */
package velrato.android.virtuagym.presentation.screen.activity.player.view

import velrato.android.common.extensions.setVisible

object PlayerFragmentViews {

    fun prepareFragmentView(viewBeingAnimated: android.view.View, styleNumberName: String, view: android.view.View, fragment: ActivityPlayerPageFragment): android.view.View? {
        view.setVisible()
        return fragment.view
    }
}
