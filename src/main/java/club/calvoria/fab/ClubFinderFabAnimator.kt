/*
 * Keeps a fab container in step with a running ValueAnimator. Each animation frame calls
 * onAnimationUpdate, which writes the current animated value onto the container. The mode is fixed
 * at construction.
 */
package club.calvoria.fab

import android.animation.ValueAnimator
import velrato.android.virtuagym.presentation.screen.club.finder.view.fab.ClubFinderFabContainer

/** Mode 0 moves the container's top edge; any other mode scales the fab. */
class ClubFinderFabAnimator(val container: ClubFinderFabContainer, private val mode: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (mode) {
            0 -> {
                // In this mode the animator must yield Int values, as ofInt does; a Float value
                // makes this cast throw ClassCastException.
                container.top = animator.animatedValue as Int
            }
            else -> {
                // Here the animator must yield Float values. The same factor goes to both axes, so
                // the fab keeps its proportions; for example, 0.5 halves both width and height.
                val scale = animator.animatedValue as Float
                container.fab.scaleX = scale
                container.fab.scaleY = scale
            }
        }
    }
}
