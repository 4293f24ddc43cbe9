/*
 * A toggle option whose title background is tinted with the brand primary color when selected and
 * white otherwise, with a click overlay that forwards taps to onToggle. setState stores the
 * selection, overlay visibility and callback, then refresh redraws from those fields. refresh must
 * run after injection, because a selected option reads primaryColor.
 */
package velrato.android.common.presentation.widget.toggle

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.extensions.inflate
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.common.extensions.tint
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.getViewComponent
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class BrandAwareToggleOption : FrameLayout {
    @Inject
    lateinit var primaryColor: PrimaryColor

    private var selected = false
    var onToggle: (() -> Unit)? = null

    /**
     * Starts false, so the overlay stays hidden and cannot be tapped until setState is called.
     */
    private var overlayVisible = false

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.widget_brand_aware_toggle, true)
        // In edit mode nothing is injected, so refresh and the click listener are both skipped.
        if (!isInEditMode) {
            CommonInjector.getViewComponent(this).injectBrandAwareToggleOption(this)
            refresh()
            findViewById<View>(R.id.click_overlay).setOnClickListener {
                onToggle?.invoke()
            }
        }
    }

    fun refresh() {
        val textColor = if (selected) Color.WHITE else ContextCompat.getColor(context, R.color.fg_text_tertiary)
        val backgroundColor = if (selected) primaryColor.currentColor() else Color.WHITE
        // mutate gives this view its own background drawable, so the tint does not change other
        // views sharing the same drawable resource.
        findViewById<AppCompatTextView>(R.id.option_title).background.mutate().tint(backgroundColor)
        findViewById<AppCompatTextView>(R.id.option_title).setTextColor(textColor)

        if (overlayVisible) {
            findViewById<View>(R.id.click_overlay).setVisible()
        } else {
            findViewById<View>(R.id.click_overlay).setGone()
        }
    }

    fun setState(selected: Boolean, hideOverlay: Boolean, onToggle: (() -> Unit)?) {
        this.selected = selected
        // An unselected option always shows the overlay so it can be tapped. A selected one hides
        // it only when hideOverlay is true; for example, selected=true with hideOverlay=true
        // leaves no tap target.
        overlayVisible = if (selected) !hideOverlay else true
        this.onToggle = onToggle
        refresh()
    }

    fun setText(text: String) {
        findViewById<AppCompatTextView>(R.id.option_title).text = text
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
