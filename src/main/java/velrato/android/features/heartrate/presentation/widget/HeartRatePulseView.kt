/*
 * Draws a heartbeat pulse as ripples in the current zone color behind the view's content. Ten
 * invisible RippleView children, stacked at full size, share the outer view's paint, bounds and
 * shape. startPulse runs a coroutine that, every intervalMillis, starts the pulse animation on the
 * first ripple not already animating, so ripples overlap when the interval is shorter than their
 * 2000 ms duration. setHeartRate and setZone take effect on the next tick or redraw, and stopPulse
 * ends the loop while letting running ripples finish.
 */
package velrato.android.features.heartrate.presentation.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleCoroutineScope

import velrato.android.features.heartrate.domain.model.HeartRateZone
import velrato.android.virtuagym.pro.lasalle45.R

import kotlin.math.roundToInt

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HeartRatePulseView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    companion object {
        /**
         * With the default 1000 ms interval and 2000 ms animations, about two ripples run at once;
         * if all ten are busy, a tick starts nothing.
         */
        private const val NUM_RIPPLE_VIEWS = 10
    }

    private var intervalMillis = 1000
    private var cornerRadius = 0f
    private var centerX = 0f
    private var centerY = 0f
    private var radius = 0f
    private lateinit var paint: Paint
    private val bounds = RectF(0f, 0f, 0f, 0f)
    private val ripples = ArrayList<RippleView>()
    private var pulseJob: Job? = null
    /**
     * Guards against launching a second loop and also serves as the loop condition.
     */
    private var running = false
    private lateinit var shape: PulseShape

    init {
        if (!isInEditMode) {
            cornerRadius = context.resources.getDimensionPixelSize(R.dimen.items_corner_radius).toFloat()

            paint = Paint().apply {
                isAntiAlias = true
                style = Paint.Style.FILL
                color = Color.GRAY
            }

            val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Add a bunch of ripples, so we can start a new ripple as soon as the previous one has finished.
            repeat(NUM_RIPPLE_VIEWS) {
                val rippleView = RippleView(context)
                ripples.add(rippleView)
                addView(rippleView, params)
            }
        }
    }

    /**
     * Starts pulsating nonstop.
     */
    fun startPulse(shape: PulseShape, lifecycleScope: LifecycleCoroutineScope) {
        // A call while already running is ignored, including its shape, so the shape can change
        // only after stopPulse.
        if (!running) {
            this.shape = shape
            running = true
            // The job belongs to the caller's lifecycle scope, so it is also cancelled when that
            // lifecycle is destroyed.
            pulseJob = lifecycleScope.launch {
                while (running) {
                    // Find the first available view.
                    ripples.firstOrNull { !it.animating }?.let { rippleView ->
                        // Start animating this view!
                        rippleView.startAnimation(rippleView.rippleAnimation)
                    }
                    // The interval is re-read on each pass, so a new setHeartRate value applies
                    // after the current wait.
                    delay(intervalMillis.toLong())
                }
            }
        }
    }

    /**
     * Stops starting new ripple animations.
     */
    fun stopPulse() {
        if (running) {
            running = false
            // Each ripple will stop automatically.
            pulseJob?.cancel()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        val height = MeasureSpec.getSize(heightMeasureSpec) - paddingTop - paddingBottom
        bounds.right = width.toFloat()
        bounds.bottom = height.toFloat()
        centerX = bounds.right * 0.5f
        centerY = bounds.bottom * 0.5f
        // For a 200 by 100 content area the center is (100, 50) and the radius is 50, half the
        // shorter side, so the circle fits. Padding is subtracted from the size, but the bounds
        // stay anchored at 0, 0 in each ripple's own coordinates.
        radius = (if (width > height) height else width) * 0.5f

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setHeartRate(heartRate: Int) {
        val bps = heartRate / 60f
        // 120 BPM gives 2 beats per second and a 500 ms interval. 0 BPM divides to infinity, which
        // roundToInt turns into Int.MAX_VALUE, so in practice no further ripple starts.
        intervalMillis = (1000f / bps).roundToInt()
    }

    fun setZone(zone: HeartRateZone?) {
        val color = if (zone != null) {
            ContextCompat.getColor(context, zone.colorResId)
        } else {
            Color.GRAY
        }
        // Recolors every ripple at once, since all of them draw with this shared paint.
        paint.color = color
    }

    private inner class RippleView(context: Context) : View(context) {
        var animating = false
        lateinit var rippleAnimation: Animation

        init {
            // Stays invisible until its animation starts, and invisible views are not drawn, so
            // onDraw never reads shape before startPulse sets it.
            visibility = INVISIBLE

            rippleAnimation = AnimationUtils.loadAnimation(context, R.anim.pulse).apply {
                duration = 2000L
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                        visibility = VISIBLE
                        animating = true
                    }

                    override fun onAnimationRepeat(animation: Animation) {}

                    override fun onAnimationEnd(animation: Animation) {
                        visibility = INVISIBLE
                        // Clearing the flag makes this ripple available to the next tick of the
                        // pulse loop.
                        animating = false
                    }
                })
            }
        }

        override fun onDraw(canvas: Canvas) {
            if (shape == PulseShape.ROUNDED_RECTANGLE) {
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint)
            } else {
                canvas.drawCircle(centerX, centerY, radius, paint)
            }
        }
    }

    enum class PulseShape {
        CIRCLE, ROUNDED_RECTANGLE
    }
}
