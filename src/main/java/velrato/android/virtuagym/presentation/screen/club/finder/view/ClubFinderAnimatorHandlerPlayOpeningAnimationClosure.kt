/*
 * When its animation ends, starts the handler's FAB scale-up animator with a bounce. The animator
 * runs for 400 ms after a 200 ms delay, and list state 2 is stored once it finishes.
 */
package velrato.android.virtuagym.presentation.screen.club.finder.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.animation.BounceInterpolator
import android.animation.AnimatorListenerAdapter as SimpleAnimatorListener

class ClubFinderAnimatorHandlerPlayOpeningAnimationClosure(private val outerHandler: ClubFinderAnimatorHandler) : SimpleAnimatorListener() {
    override fun onAnimationEnd(animation: Animator) {
        val fabAnimator: ValueAnimator = outerHandler.fabContainer!!.scaleUpAnimator

        fabAnimator.interpolator = BounceInterpolator()
        fabAnimator.duration = 400
        fabAnimator.startDelay = 200
        // A fresh StateChangeListener is added on each animation end, so the list state is written
        // only after the FAB bounce completes.
        fabAnimator.addListener(outerHandler.StateChangeListener(2))
        fabAnimator.start()
    }
}
