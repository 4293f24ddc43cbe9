/*
 * Draws a horizontal row of thin coloured pins, ten per heart rate zone, and highlights the pin
 * that matches a percentage by growing it and its two neighbours, then slides a value label above
 * it. The init block builds the pins once. setPercentage maps the percentage to a pin index,
 * resets every pin, animates the new heights and moves the label. setHeartRate only fills in and
 * shows that label. Pins read the outer view's injected converter, so injection must come before
 * any pin is created.
 */
package velrato.android.virtuagym.presentation.screen.heartrate.measure.view

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.IntRange
import androidx.core.content.ContextCompat
import velrato.android.common.domain.conversion.DimensionConverter
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.widget.circularprogressbar.AnimatorUpdateDispatcher
import velrato.android.features.heartrate.domain.model.HeartRateZone
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class HeartRateZoneBar constructor(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs) {

    /**
     * Filled in the init block by the view component. Pin reads it through the outer instance, so
     * no pin can be built before injection.
     */
    @Inject
    lateinit var dimensionConverter: DimensionConverter

    /**
     * Pin height levels: FULL for the selected pin, HALF for its direct neighbours, NONE for all
     * others.
     */
    enum class Selection {
        FULL, HALF, NONE
    }

    /**
     * One weighted cell of the bar that holds a single coloured pin view. Being inner gives it
     * access to the outer dimensionConverter.
     */
    @SuppressLint("ViewConstructor")
    inner class Pin(context: Context, colorResId: Int) :
        LinearLayout(context) {

        /**
         * Heights are in dp and the callers convert them to pixels. 40 matches the bar height set
         * in the outer init, so a FULL pin spans the whole bar.
         */
        fun heightFor(selection: Selection): Float {
            return when (selection) {
                Selection.FULL -> 40f
                Selection.HALF -> 20f
                else -> 10f
            }
        }

        /**
         * Holds the last requested level. The init block reads it while it is still NONE, so every
         * pin starts 10 dp tall.
         */
        private var selection = Selection.NONE

        init {
            addView(
                LayoutInflater.from(context).inflate(
                    R.layout.widget_heart_rate_zone_bar_pin, this,
                    false
                )
            )
            // Zero width with weight 1 makes all pins share the bar width equally, because the
            // parent's weightSum is set to the child count.
            layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
            val pinLayoutParams = LinearLayout.LayoutParams(
                dimensionConverter.dpToPx(2f),
                dimensionConverter.dpToPx(heightFor(selection))
            )
            findViewById<View>(R.id.pin).layoutParams = pinLayoutParams
            gravity = Gravity.CENTER
            findViewById<View>(R.id.pin).setBackgroundColor(
                ContextCompat.getColor(
                    context, colorResId
                )
            )
        }

        /**
         * Animates from the pin's currently measured height, so a call made before layout starts
         * from 0.
         */
        internal fun setSelectionAnimated(selection: Selection) {
            this.selection = selection
            val newHeight =
                dimensionConverter.dpToPx(heightFor(selection))
            val pin = findViewById<View>(R.id.pin)
            val anim = ValueAnimator.ofInt(pin.measuredHeight, newHeight)
            anim.addUpdateListener(AnimatorUpdateDispatcher(this))
            anim.duration = 400
            anim.start()
        }
    }

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_heart_rate_zone_bar, this, true)
        // Must run before the pins are built below, because Pin's init reads dimensionConverter.
        Injector.viewComponent(this).inject(this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        orientation = VERTICAL
        val params = LayoutParams(
            LayoutParams.MATCH_PARENT,
            dimensionConverter.dpToPx(40f).toInt()
        )
        findViewById<LinearLayout>(R.id.bar).layoutParams = params
        findViewById<LinearLayout>(R.id.bar).gravity = Gravity.CENTER_VERTICAL
        // Ten pins per heart rate zone
        for (zone in HeartRateZone.values()) {
            for (i in 0..9) {
                val pin = Pin(getContext(), zone.colorResId)
                findViewById<LinearLayout>(R.id.bar).addView(pin)
            }
        }
        // Set only after all pins are added, so each weight-1 pin takes one equal share.
        findViewById<LinearLayout>(R.id.bar).weightSum =
            findViewById<LinearLayout>(R.id.bar).childCount.toFloat()
    }

    /**
     * Shows the label with the given number. Only setPercentage changes where the label sits.
     */
    fun setHeartRate(heartRate: Int) {
        findViewById<TextView>(R.id.label_value).setText(heartRate.toString())
        findViewById<RelativeLayout>(R.id.label).setVisible()
    }

    /**
     * Index of the fully selected pin within the bar, not an index into HeartRateZone.
     */
    private var selectedZone: Int = 0

    fun setPercentage(@IntRange(from = 0, to = 100) percentage: Int) {
        // Below 50% one pin covers five percent, from 50% on one pin covers one percent
        if (percentage < 50) {
            // For example, 37 gives round(7.4) = 7, which becomes 6 after the decrement below.
            // Values 0 to 2 round to 0 and stay 0.
            selectedZone = Math.round(percentage.toFloat() / 5.toFloat())
            if (selectedZone <= 0) {
                selectedZone = 0
            } else {
                selectedZone--
            }
        } else {
            // Carries on after index 9, the highest index the lower branch reaches (48 or 49 round
            // to 10, minus 1 gives 9). So 50 maps to 10, 75 to 35 and 100 to 60.
            selectedZone = percentage + 10 - 50
        }
        val childCount = findViewById<LinearLayout>(R.id.bar).childCount
        if (childCount > 0) {
            // Every pin is reset first, so the previous selection shrinks back while the new one
            // grows.
            for (i in 0 until childCount) {
                val pin = findViewById<LinearLayout>(R.id.bar).getChildAt(i) as Pin
                pin.setSelectionAnimated(Selection.NONE)
            }
        }
        // Clamps to the last pin, for example when 100 maps to 60 and the bar has fewer pins.
        if (selectedZone >= findViewById<LinearLayout>(R.id.bar).childCount) {
            selectedZone = findViewById<LinearLayout>(R.id.bar).childCount - 1
        }
        if (selectedZone < 0) {
            selectedZone = 0
        }
        // Neighbours get HALF only when they exist, so the first and last pins have just one
        // highlighted neighbour.
        if (selectedZone > 0) {
            val pin =
                findViewById<LinearLayout>(R.id.bar).getChildAt(selectedZone - 1) as Pin
            pin.setSelectionAnimated(Selection.HALF)
        }
        if (selectedZone < findViewById<LinearLayout>(R.id.bar).childCount - 1) {
            val pin = findViewById<LinearLayout>(R.id.bar).getChildAt(
                selectedZone + 1
            ) as Pin
            pin.setSelectionAnimated(Selection.HALF)
        }
        val pin = findViewById<LinearLayout>(R.id.bar).getChildAt(selectedZone) as Pin
        pin.setSelectionAnimated(Selection.FULL)
        // Moves the label above the selected pin, kept within the bar's margins
        val labelWidth = findViewById<RelativeLayout>(R.id.label).measuredWidth
        val margin = dimensionConverter.dpToPx(8f)
        // Shifts the label left by a third of its width. For example, a pin at x 300 px with a 90
        // px label gives 270 px before clamping.
        var position = pin.x - labelWidth / 3f
        // The right limit keeps the label's right edge 8 dp inside this view, and the left limit
        // uses the same margin. If the view is narrower than the label plus both margins, the
        // right check runs last and wins.
        val maxPosition = measuredWidth - margin - labelWidth
        if (position < margin) {
            position = margin.toFloat()
        }
        if (position > maxPosition) {
            position = maxPosition.toFloat()
        }
        findViewById<RelativeLayout>(R.id.label).animate().x(position)
    }

    companion object {

        const val DEFAULT_VALUE = 0
    }
}
