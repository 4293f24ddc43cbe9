package velrato.android.virtuagym.presentation.widget.card.coach.tabtip

import android.view.View
import android.view.animation.Animation

/**
 * Removes the tip card from the layout once its fade-out ends.
 */
class HideCardAnimationListener(private val card: View) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationRepeat(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        card.visibility = View.GONE
    }
}
