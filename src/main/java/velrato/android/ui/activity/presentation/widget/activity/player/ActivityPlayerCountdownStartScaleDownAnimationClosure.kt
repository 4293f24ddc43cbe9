package velrato.android.ui.activity.presentation.widget.activity.player

import android.view.animation.Animation

// When a number has shrunk away, the next lower number grows in; "GO" and 1 end the sequence.
class ActivityPlayerCountdownStartScaleDownAnimationClosure(
    private val text: String,
    private val countdown: ActivityPlayerCountdown
) : Animation.AnimationListener {

    override fun onAnimationEnd(animation: Animation?) {
        text.toIntOrNull()?.takeIf { it > 1 }?.let { countdown.startScaleUpAnimation("${it - 1}") }
    }

    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationRepeat(animation: Animation?) {}
}
