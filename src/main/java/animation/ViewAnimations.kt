/*
 * Starts one view animation toward the given alpha and both scales, and returns the animator so
 * the caller can set a duration or start it.
 */
package animation

import android.view.View
import android.view.ViewPropertyAnimator

object ViewAnimations {
    fun fadeAndScale(view: View, alpha: Float, scaleX: Float, scaleY: Float): ViewPropertyAnimator =
        view.animate().alpha(alpha).scaleX(scaleX).scaleY(scaleY)
}
