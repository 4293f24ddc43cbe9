/*
 * A rounded MaterialButton that takes a filled or outlined style from XML attributes. It colours
 * its text and its fill or stroke with the injected accent colour when useAccentColor is true.
 * init reads the attributes, injects outside edit mode and applies the chosen style once. Later
 * changes to the fields take effect only when applyFilledStyle or applyOutlinedStyle is called
 * again.
 */
package velrato.android.common.presentation.widget.button

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.google.android.material.button.MaterialButton
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.extensions.getStyleable
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.getViewComponent
import velrato.android.features.common.R
import velrato.android.virtuagym.pro.lasalle45.R as RBC
import javax.inject.Inject

class BrandAwareRoundedButton(context: Context, attrs: AttributeSet) : MaterialButton(context, attrs) {

    @Inject lateinit var accentColor: AccentColor

    var outlined = false
    /**
     * A value of 0 means unset. After init, backgroundColor is never 0 because of the white
     * fallback.
     */
    @JvmField var backgroundColor = 0
    @JvmField var strokeColor = 0

    // whenever true, the accent color is applied to the text and to the background or stroke
    var useAccentColor = true
    /**
     * A copy of the text taken at construction. Later text changes do not update it.
     */
    var originalText = ""

    init {

        // By their use, index 0 is outlined, 1 is the background colour, 2 is the stroke colour
        // and 3 is useAccentColor.
        attrs.getStyleable(context, R.styleable.BrandAwareRoundedButton) {
            outlined = getBoolean(0, false)
            useAccentColor = getBoolean(3, true)
            strokeColor = getColor(2, 0)
            backgroundColor = getColor(1, 0)

            // Zero is also fully transparent black, so an explicitly transparent background is
            // replaced by the white fallback.
            if (backgroundColor == 0) {
                backgroundColor = ContextCompat.getColor(context, com.brightcove.player.R.color.white)
            }
        }

        originalText = text.toString()

        // In edit mode accentColor stays uninitialised, so useAccentColor is turned off there
        // to keep the style calls below safe.
        if (!isInEditMode) {
            CommonInjector.getViewComponent(this).injectBrandAwareRoundedButton(this)
        } else {
            useAccentColor = false
        }

        // The style is chosen once here and never switches by itself.
        if (outlined) {
            applyOutlinedStyle()
        } else {
            applyFilledStyle()
        }
    }


    /**
     * With useAccentColor off, nothing is changed and the XML and theme colours stay.
     */
    fun applyFilledStyle() {
        if (useAccentColor) {
            setTextColor(Color.WHITE)
            ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(accentColor.getColor()))
        }
    }

    fun applyOutlinedStyle() {

        // Every call re-enables the button, including calls made after it was disabled.
        isEnabled = true

        // default border is thick, smaller variant is for small texts
        val strokeWidth =
            if (textSize <= resources.getDimensionPixelSize(RBC.dimen.text_body_2))
                RBC.dimen.rounded_button_stroke_width_small
            else
                RBC.dimen.rounded_button_stroke_width

        // The float dimension is truncated to whole pixels.
        setStrokeWidth(resources.getDimension(strokeWidth).toInt())
        ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(backgroundColor))

        if (useAccentColor) {
            setTextColor(accentColor.getColor())
            setStrokeColor(ColorStateList.valueOf(accentColor.getColor()))

        }

        // an explicitly configured stroke color wins over the accent color
        if (strokeColor != 0) {
            setStrokeColor(ColorStateList.valueOf(strokeColor))
        }



    }

}
