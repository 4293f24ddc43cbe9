package velrato.android.common.presentation.widget.percentagecircle

import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Animates a percentage circle.
 *
 * @param circle     The instance of the PercentageCircle object this animation should run over
 * @param startLevel Start level of fluid
 * @param endLevel   End level of fluid
 */
class PercentageCircleAnimation(
    private val circle: PercentageCircle,
    private val startLevel: Float,
    private val endLevel: Float
) : Animation() {

    public override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        super.applyTransformation(interpolatedTime, t)
        // Linear blend: start 20, end 80 and time 0.5 give 50. An overshooting interpolator can
        // push the level past endLevel.
        val level = (this.endLevel - this.startLevel) * interpolatedTime + this.startLevel
        this.circle.setFluidLevel(level)
    }
}
