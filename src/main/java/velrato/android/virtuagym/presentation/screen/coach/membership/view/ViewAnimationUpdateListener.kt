/*
 * Forwards each frame of a ValueAnimator to one view. Mode 0 delegates to
 * CoachMembershipActivity.onViewAnimationUpdate, while any other mode writes the animated value
 * into the view's layout height and requests a new layout pass.
 */
package velrato.android.virtuagym.presentation.screen.coach.membership.view

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup

class ViewAnimationUpdateListener(
    private val viewToAnimate: View,
    private val mode: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when(mode){
            0 -> {
                CoachMembershipActivity.onViewAnimationUpdate(viewToAnimate, animation)
            }
            else -> {
                // Applies the animated value as the view's height
                val lp: ViewGroup.LayoutParams = viewToAnimate.layoutParams
                // The cast requires an integer animator; a float animated value would throw
                // ClassCastException.
                lp.height = animation.animatedValue as Int
                viewToAnimate.requestLayout()
            }
        }

    }
}
