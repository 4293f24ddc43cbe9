/*
 * Styles a Material chip's text, stroke and background from an injected brand colour, chosen as
 * primary or accent by an XML attribute. The constructor injects the colours, reads the attributes
 * and paints the default look. Callers then switch between refreshColors and applyDefaultColors to
 * repaint it. The style read from XML, FILLED or OUTLINE, decides how each of those two methods
 * paints.
 */
package velrato.android.virtuagym.presentation.widget.chip

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.google.android.material.chip.Chip

import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.extensions.getUsePrimaryColor
import velrato.android.common.extensions.getStyleable
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

class BrandAwareOutlinedChip : Chip {
    @Inject
    lateinit var accentColor: AccentColor

    @Inject
    lateinit var primaryColor: PrimaryColor
    private var activeStateStyle: ActiveStateStyle = ActiveStateStyle.FILLED
    private var usePrimaryColor = false

    /**
     * Injection must run before applyDefaultColors, because getSelectedColor reads the lateinit
     * colour fields.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        Injector.viewComponent(this).inject(this)
        usePrimaryColor = attrs.getUsePrimaryColor(context)
        attrs.getStyleable(context, R.styleable.BrandAwareOutlinedChip) {
            // The stored integer indexes the enum directly: 0 gives FILLED and 1 gives OUTLINE. A
            // missing attribute gives 0, and any other value throws when indexed.
            val style = getInteger(R.styleable.BrandAwareOutlinedChip_chipActiveStateStyle, 0)
            activeStateStyle = ActiveStateStyle.values()[style]
        }
        applyDefaultColors()
    }

    private fun getSelectedColor(): Int {
        return if (usePrimaryColor) {
            primaryColor.currentColor()
        } else {
            accentColor.currentColor()
        }
    }

    /**
     * Paints the brand colour on text and stroke. FILLED tints the background with that colour at
     * alpha 50 of 255, while OUTLINE keeps it white.
     */
    fun refreshColors() {
        val selectedColor = getSelectedColor()
        if (activeStateStyle == ActiveStateStyle.FILLED) {
            setChipBackgroundColor(ColorStateList.valueOf(ColorDrawable(selectedColor).apply { alpha = 50 }.color))
        } else {
            setChipBackgroundColor(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white)))
        }
        setTextColor(selectedColor)
        chipStrokeColor = ColorStateList.valueOf(selectedColor)
    }

    /**
     * Always resets the background to white. FILLED keeps brand-coloured text and stroke, while
     * OUTLINE greys both with the tertiary text colour.
     */
    fun applyDefaultColors() {
        setChipBackgroundColor(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white)))
        if (activeStateStyle == ActiveStateStyle.FILLED) {
            val selectedColor = getSelectedColor()
            setTextColor(selectedColor)
            chipStrokeColor = ColorStateList.valueOf(selectedColor)
        } else {
            val color = ContextCompat.getColor(context, R.color.fg_text_tertiary)
            setTextColor(color)
            chipStrokeColor = ColorStateList.valueOf(color)
        }
    }

    fun setChipText(@StringRes textId: Int) {
        val text = resources.getString(textId)
        setChipText(text)
    }

    /**
     * For example, "ab" becomes " ab " and "abc" becomes " abc ", but "abcd" is left as is.
     */
    fun setChipText(string: String) {
        // Texts shorter than four characters get a space on each side
        text = if (string.length < 4) " $string " else string
    }

    enum class ActiveStateStyle {
        FILLED,
        OUTLINE
    }
}
