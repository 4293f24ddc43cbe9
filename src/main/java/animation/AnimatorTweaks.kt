/*
 * Sets a view animator's duration and an overshoot interpolator, whose tension controls how far
 * the motion passes its end.
 */
package animation

import android.view.ViewPropertyAnimator
import android.view.animation.OvershootInterpolator

object AnimatorTweaks {
    fun applyOvershoot(animator: ViewPropertyAnimator, duration: Long, tension: Float) {
        animator.duration = duration
        animator.interpolator = OvershootInterpolator(tension)
    }
}
