/*
 * A plain Button with a left-to-right gradient background built from two colours read from XML,
 * with rounded corners and white text. setAsOutlined replaces that background with a transparent
 * rounded shape that has a coloured stroke, and colours the text to match.
 */
package velrato.android.common.presentation.widget.button

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.Button
import androidx.annotation.ColorRes
import velrato.android.common.extensions.getStyleable
import velrato.android.features.common.R
import velrato.android.virtuagym.pro.lasalle45.R as RBC

/**
 * Basic gradient button
 *
 */
class GradientButton(context: Context, attrs: AttributeSet) : Button(context, attrs) {

    var startColor = 0
    var endColor = 0


    init {

        // Index 0 is read as the start colour and index 1 as the end colour. Each defaults to 0.
        attrs.getStyleable(context, R.styleable.GradientButton) {
            startColor = this.getColor(0, 0)
            endColor = this.getColor(1, 0)
        }

        // The gradient is built only when both colours are non-zero. Otherwise the button keeps
        // its default background.
        if (startColor != 0 && endColor != 0) {

            // Converts to a hex string and parses it back. For example, 0xFF112233 becomes
            // "#ff112233", which parses to the same ARGB value.
            val startColorString = "#" + Integer.toHexString(startColor)
            val endColorString = "#" + Integer.toHexString(endColor)

            val gradientBackground = GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(Color.parseColor(startColorString), Color.parseColor(endColorString))
            )

            // Uses the same corner radius dimension as the outline background.
            gradientBackground.cornerRadius = resources.getDimension(RBC.dimen.rounded_button_corner_radius)
            background = gradientBackground
        }
        // Applied whether or not a gradient was set.
        setTextColor(Color.WHITE)
    }

    /**
     * Builds a shape with a stroke only and no fill colour, so the area inside the border is
     * transparent.
     */
    private fun setBackgroundOutline(color: Int) {
        val gradientBackground = GradientDrawable()
        gradientBackground.cornerRadius = resources.getDimension(RBC.dimen.rounded_button_corner_radius)
        gradientBackground.setStroke(resources.getDimension(RBC.dimen.rounded_button_stroke_width).toInt(), color)
        background = gradientBackground
    }

    fun setAsOutlined(@ColorRes colorId: Int) {
        // colorId is a color resource ID, resolved through the single-argument getColor without a
        // theme.
        val color = resources.getColor(colorId)
        setTextColor(color)
        setBackgroundOutline(color)
    }
}
