/*
 * A click handler that resets the fragment to its initial state, and does nothing when the
 * animation state is already INITIAL.
 */
package velrato.android.virtuagym.presentation.widget.splashscreen.view

import android.view.View

internal class AccessFragmentInitClickListenersClosure5(private val fragment: AccessFragment): (View) -> Unit {

    override fun invoke(view: View) {
        if (fragment.animationState != AccessFragment.AnimationState.INITIAL) {
            fragment.resetToInitialState()
        }
    }
}
