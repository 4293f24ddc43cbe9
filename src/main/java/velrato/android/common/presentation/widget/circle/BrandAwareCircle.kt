/*
 * View that draws one anti-aliased circle, centred and as large as fits, in a colour chosen once
 * at construction.
 */
package velrato.android.common.presentation.widget.circle

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.extensions.getUsePrimaryColor
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.getViewComponent
import javax.inject.Inject

/**
 * A filled circle in the club's accent colour, or its primary colour when usePrimaryColor is set.
 */
class BrandAwareCircle(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    @Inject lateinit var accentColor: AccentColor
    @Inject lateinit var primaryColor: PrimaryColor

    /**
     * Anti-aliasing smooths the circle's edge; in layout preview the paint keeps Paint's default
     * black.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        if (!isInEditMode) {
            CommonInjector.getViewComponent(this).injectBrandAwareCircle(this)
            // getUsePrimaryColor reads the flag from the XML attributes to choose between the two
            // injected colours.
            paint.color = if (attrs.getUsePrimaryColor(context)) primaryColor.currentColor() else accentColor.currentColor()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The radius is half the smaller side, so the circle fits the view; for 40×30 px it is 15
        // px at (20, 15).
        canvas.drawCircle(width / 2f, height / 2f, minOf(width, height) / 2f, paint)
    }
}
