/*
 * Keeps the text color in step with the brand color. The constructor reads from XML attributes
 * whether to use primary or accent, injection supplies both color sources, and every draw re-reads
 * the current value and applies it.
 */
package velrato.android.common.presentation.widget.text

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.extensions.getUsePrimaryColor
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.getViewComponent
import javax.inject.Inject

/**
 * TextView that colors itself with the brand accent / primary color.
 *
 * A layout attribute decides whether the club primary or accent color is displayed.
 */
class BrandAwareTextView : AppCompatTextView {

    @Inject
    lateinit var accentColor: AccentColor

    @Inject
    lateinit var primaryColor: PrimaryColor

    private var usePrimaryColor: Boolean = false

    /**
     * The only constructor needs an AttributeSet, so the view can only be inflated from layout
     * XML. In edit mode injection is skipped and a fixed color is shown instead.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        usePrimaryColor = attrs.getUsePrimaryColor(this.context)

        if (isInEditMode) {
            setColor(resources.getColor(android.R.color.holo_blue_light))
        } else {
            CommonInjector.getViewComponent(this).injectBrandAwareTextView(this)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // This is read on every draw, so a changed brand color shows without recreating the view;
        // the color set here takes effect on the following draw.
        val newTextColor = if (usePrimaryColor) {
            primaryColor.currentColor()
        } else {
            accentColor.currentColor()
        }
        setColor(newTextColor)
    }

    private fun setColor(color: Int) {
        setTextColor(color)
    }
}
