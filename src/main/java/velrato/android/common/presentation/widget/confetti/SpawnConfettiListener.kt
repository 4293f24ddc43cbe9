package velrato.android.common.presentation.widget.confetti

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * Removes a confetti piece from its view once it has fallen.
 */
class SpawnConfettiListener(private val confettiView: ConfettiView, private val piece: View) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        confettiView.removeView(piece)
    }
}
