/*
 * Tints the image with the current brand colour: the accent colour, or the primary one when layout
 * attributes ask for it. The constructor reads that choice and injects both colour sources. onDraw
 * then reads the colour on each pass and applies it as a filter, so a new tint shows on the
 * following draw. The layout editor gets a fixed preview tint instead.
 */
package velrato.android.common.presentation.widget.image

import android.content.Context
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.util.AttributeSet
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.extensions.getUsePrimaryColor
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.getViewComponent
import javax.inject.Inject

class BrandAwareImageView : androidx.appcompat.widget.AppCompatImageView {

    @Inject lateinit var accentColor: AccentColor
    @Inject lateinit var primaryColor: PrimaryColor

    private var appliedColor = 0
    private var usePrimaryColor = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        usePrimaryColor = attrs.getUsePrimaryColor(context)

        if (isInEditMode) {
            setColorFilter(resources.getColor(android.R.color.holo_blue_light), PorterDuff.Mode.SRC_ATOP)
        } else {
            CommonInjector.getViewComponent(this).injectBrandAwareImageView(this)
        }
    }

    /** An icon with its own colours: it is drawn untinted. */
    var multiColoredIcon = false

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Returning here in edit mode also keeps the lateinit colour fields, which are not
        // injected there, from being read.
        if (multiColoredIcon || isInEditMode) return

        var color = accentColor.currentColor()
        if (usePrimaryColor) {
            color = primaryColor.currentColor()
        }

        // avoid constantly reseting the color filter
        if (appliedColor != color) {
            appliedColor = color
            setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }
    }
}
