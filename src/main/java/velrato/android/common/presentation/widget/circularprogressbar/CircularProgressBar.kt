/*
 * Draws a progress ring as a stroked arc that starts at the top and runs clockwise, with an
 * optional sweep gradient and an optional centered percentage label. Progress is held only as
 * sweepAngle in degrees, where 100 progress equals 360. The constructor seeds that value and the
 * styling from XML attributes. setProgress animates it through a ValueAnimator whose update
 * listener wraps this view, and onDraw turns it back into an arc and a percentage. A call made
 * while an animation is running cancels it and restarts from the current angle.
 */
package velrato.android.common.presentation.widget.circularprogressbar

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import velrato.android.common.extensions.getStyleable
import velrato.android.features.common.R

class CircularProgressBar : View {

    /**
     * Set only inside onDraw, so both stay 0 until the first draw.
     */
    var viewWidth = 0
    var viewHeight = 0
    private val startAngle = -90f
    var sweepAngle = 0f
    private val fullSweep = 360f
    var strokeWidth = 20f
    var progressFraction = 0f
    var animationDuration = 400L
    val maxProgress = 100
    var showText = false
    var roundedCap = false
    /**
     * Holds the most recently started animation, which setProgress checks to decide whether it
     * must cancel first.
     */
    private var animator: ValueAnimator? = null
    private var gradientColors = intArrayOf()
    var color = -1
    private var textColor = -1
    var interpolator: Interpolator = LinearInterpolator()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    companion object {
        fun CircularProgressBar.setProgress(progress: Float, onEnd: () -> Unit = {}, animationDelay: Long = ZERO.toLong()) {
            // The restart listener has to be attached before cancel(), because the restart happens
            // inside that listener's onAnimationCancel callback.
            if (animator?.isStarted == true) {
                // Restart towards the new progress once the running animation has been cancelled
                animator?.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator?) {}
                    override fun onAnimationRepeat(animation: Animator?) {}
                    override fun onAnimationEnd(animation: Animator?) {}
                    override fun onAnimationCancel(animation: Animator?) {
                        startAnimator(progress, animationDelay, onEnd)
                    }
                })
                animator?.cancel()
            } else {
                startAnimator(progress, animationDelay, onEnd)
            }
        }

        private fun CircularProgressBar.startAnimator(progress: Float, animationDelay: Long, onEnd: () -> Unit) {
            // A target of 0 resets the start value to 0 as well, so the ring empties at once
            // instead of animating down.
            if (progress == 0f) {
                sweepAngle = 0f
            }
            // This converts progress to degrees: for example, 25 gives 3.6 × 25 = 90 degrees, and
            // anything above 100 goes past a full circle.
            val sweep = (fullSweep / maxProgress) * progress
            // Animates from whatever angle is current, so a restarted animation continues from
            // where the cancelled one stopped.
            ValueAnimator.ofFloat(sweepAngle, sweep).run {
                duration = animationDuration
                startDelay = animationDelay
                setInterpolator(this@startAnimator.interpolator)
                addUpdateListener(AnimatorUpdateDispatcher(this@startAnimator))
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator?) {}
                    override fun onAnimationRepeat(animation: Animator?) {}
                    // Each animation gets its own flag. A cancelled ValueAnimator also reports
                    // onAnimationEnd, so without this flag onEnd would run for interrupted
                    // animations too.
                    private var cancelled = false
                    override fun onAnimationCancel(animation: Animator?) {
                        cancelled = true
                    }
                    override fun onAnimationEnd(animation: Animator?) {
                        if (!cancelled) onEnd()
                    }
                })
                this@startAnimator.animator = this
                start()
            }
        }

        private const val ZERO = 0
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // The numeric arguments are indices into the attrIdsFifth styleable. Each attribute falls
        // back to the field's current default.
        attrs.getStyleable(this.context, R.styleable.attrIdsFifth) {
            strokeWidth = getDimension(5, strokeWidth)
            progressFraction = getFloat(6, progressFraction)
            animationDuration = getInt(0, animationDuration.toInt()).toLong()
            showText = getBoolean(4, showText)
            roundedCap = getBoolean(3, roundedCap)
            color = getColor(2, color)
            textColor = getColor(7, textColor)
            val progress = getFloat(1, 0f)
            // Uses the same progress-to-degrees conversion as startAnimator, so the initial value
            // is drawn without animating.
            sweepAngle = (fullSweep / maxProgress) * progress
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        viewWidth = width
        viewHeight = height
        var strokeWidth = strokeWidth
        // A fraction strictly between 0 and 1 overrides the stroke width: for example, 0.1 on a
        // 200px-wide view gives 20px.
        if (progressFraction > 0 && progressFraction < 1) {
            strokeWidth = progressFraction * width
        }
        val size = minOf(viewHeight, viewWidth)
        // Insets by half the stroke so the whole stroke fits inside a square whose side is the
        // smaller dimension, anchored at the top-left.
        val rectF = RectF(strokeWidth / 2, strokeWidth / 2, size - strokeWidth / 2, size - strokeWidth / 2)
        // A non-empty gradient takes precedence over color; the shader is set again on each draw.
        if (gradientColors.isNotEmpty()) {
            val gradient = SweepGradient(0.5f * width, 0.5f * height, gradientColors, null)
            paint.shader = gradient
        } else {
            paint.color = color
        }

        paint.strokeWidth = strokeWidth
        paint.isAntiAlias = true
        paint.strokeCap = when (roundedCap) {
            true -> Paint.Cap.ROUND
            false -> Paint.Cap.BUTT
        }
        paint.style = Paint.Style.STROKE
        canvas.drawArc(rectF, startAngle, sweepAngle, false, paint)

        if (showText) {
            val mWidth = canvas.width * 0.5f
            val mHeight = canvas.height * 0.5f
            paint.textSize = minOf(viewHeight, viewWidth) * 0.2f
            paint.textAlign = Paint.Align.CENTER
            paint.strokeWidth = 0f
            paint.style = Paint.Style.FILL
            // The text pass clears the shader and changes style and stroke, so the arc settings
            // above must be reapplied on every draw.
            paint.shader = null
            paint.color = textColor
            // Shifts the baseline by half of (ascent + descent) so the text is vertically centered
            // on the middle.
            val yPos = mHeight - (paint.descent() + paint.ascent()) * 0.5f

            // Converts degrees back to percent, truncating: 90 degrees gives 25.
            val progress = (sweepAngle * maxProgress / fullSweep).toInt()
            val text = "$progress %"
            canvas.drawText(text, mWidth, yPos, paint)
        }
    }

    fun setGradient(colors: IntArray) {
        val gradientSize = colors.size
        // Fewer than two colors are ignored, and the previous gradient or solid color stays in
        // effect.
        if (gradientSize > 1) {
            gradientColors = colors
            // Repeat the first color at the end so the sweep gradient closes seamlessly
            gradientColors += colors.first()
        }
    }
}
