/*
 * A filter chip with two looks. When selected it draws a one-dp stroke and its title in the
 * injected brand color with a semi-bold font. When unselected it uses a neutral grey stroke, the
 * primary text color and a regular font. Construction inflates the layout and injects primaryColor
 * outside edit mode. select and deselect record the state but restyle only a visible button, and
 * onVisibilityChanged and onDraw apply it again.
 */
package velrato.android.common.presentation.widget.filterbutton

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.extensions.dpToPxInt
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.getViewComponent
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.widget_filter_button.view.*

class BrandAwareFilterButton : FrameLayout {

    // Set by init() through the view component, and only outside edit mode; applyStyle reads it
    // only in the selected branch.
    @Suppress("LateinitUsage")
    @Inject
    lateinit var primaryColor: PrimaryColor

    // Starts false, so a new button counts as unselected until select() is called.
    private var selected: Boolean = false

    /** Whether select() was called last rather than deselect(). */
    val isFilterSelected: Boolean
        get() = selected

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    private fun applyStyle() {
        if (selected) {
            val brandColor = primaryColor.currentColor()

            // Assumes the inflated background is a RippleDrawable whose layer 0 is a
            // GradientDrawable; any other shape makes these casts throw ClassCastException.
            val drawable = root.background as RippleDrawable
            val backgroundColor = drawable.getDrawable(0) as GradientDrawable
            // The stroke is changed on the existing layer in place, so no new background has to be
            // set.
            backgroundColor.setStroke(1.dpToPxInt(context), brandColor)

            title.setTextColor(brandColor)
            title.typeface = ResourcesCompat.getFont(context, R.font.sofia_pro_semi_bold)

        } else {
            val brandColor = ContextCompat.getColor(context, R.color.grey_neutral_300)

            val drawable = root.background as RippleDrawable
            val backgroundColor = drawable.getDrawable(0) as GradientDrawable
            backgroundColor.setStroke(1.dpToPxInt(context), brandColor)

            title.setTextColor(ContextCompat.getColor(context, R.color.fg_text_primary))
            title.typeface = ResourcesCompat.getFont(context, R.font.sofia_pro_regular)
        }
    }

    private fun init() {
        // Passing this as root attaches the layout's children to this view, so the synthetic root
        // and title lookups resolve here; it must run before any styling.
        inflate(context, R.layout.widget_filter_button, this)
        if (!isInEditMode) {
            CommonInjector.getViewComponent(this).injectBrandAwareFilterButton(this)
        }
    }

    // Hidden buttons only record the state; it is applied once the button becomes visible.
    fun select() {
        selected = true
        if (visibility == View.VISIBLE) {
            applyStyle()
        }
    }

    fun deselect() {
        selected = false
        if (visibility == View.VISIBLE) {
            applyStyle()
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Only this button's own visibility counts; when an ancestor becomes visible, changedView
        // is that ancestor and nothing is restyled here.
        if (changedView == this && visibility == View.VISIBLE) {
            applyStyle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Restyles on draw too; this layout has no background of its own and skips onDraw, so the
        // state recorded while hidden is applied in onVisibilityChanged.
        applyStyle()
    }

    var text: CharSequence?
        get() = title.text
        set(value) {
            title.text = value
        }

    fun setText(text: String) {
        title.text = text
    }

    // The ID is resolved through resources, so an unknown ID throws Resources.NotFoundException.
    fun setText(textResId: Int) {
        title.text = resources.getString(textResId)
    }
}
