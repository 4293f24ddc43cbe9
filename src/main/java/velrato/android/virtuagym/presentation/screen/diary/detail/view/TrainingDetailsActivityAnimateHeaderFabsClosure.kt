/*
 * Animator listener that forwards only the end event to an optional callback. Start, cancel and
 * repeat are ignored, and a null callback makes the end event a no-op.
 */
package velrato.android.virtuagym.presentation.screen.diary.detail.view

import android.animation.Animator

class TrainingDetailsActivityAnimateHeaderFabsClosure(
    private val onEnd: (() -> Unit)?
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator?) {}
    override fun onAnimationEnd(animation: Animator?) {
        onEnd?.invoke()
    }

    override fun onAnimationCancel(animation: Animator?) {}
    override fun onAnimationRepeat(animation: Animator?) {}
}
