/*
 * Animates a ProgressBar's primary and secondary progress together: on each frame the animation
 * framework passes the elapsed fraction to applyTransformation, and both values are interpolated
 * between their own start and end.
 */
package velrato.android.common.presentation.animation

import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ProgressBar
import androidx.appcompat.graphics.drawable.LinearInterpolation

/**
 * Animation to update a progress bar from one value
 * to another.
 */
class ProgressBarAnimation(
    private val progressBar: ProgressBar,
    private val from: Float,
    private val to: Float,
    private val secFrom: Float,
    private val secTo: Float
) : Animation() {

    override fun applyTransformation(interpolatedTime: Float, transformation: Transformation) {
        super.applyTransformation(interpolatedTime, transformation)
        val progress = LinearInterpolation.interpolate(to, from, interpolatedTime, from)
        val progressSec = LinearInterpolation.interpolate(secTo, secFrom, interpolatedTime, secFrom)
        // toInt truncates, so an interpolated 42.9 sets progress 42.
        progressBar.progress = progress.toInt()
        progressBar.secondaryProgress = progressSec.toInt()
    }
}
